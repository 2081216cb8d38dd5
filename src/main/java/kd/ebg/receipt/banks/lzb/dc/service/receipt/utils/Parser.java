/*
 * Parses the bank's XML responses using the context charset. parseResponeCode joins succ_flag and
 * ret_code with an underscore. Both the query and the download parser accept only "0_0000" and
 * throw a service exception carrying the code and message otherwise. The query parser maps the
 * generation status to success, still-processing or failure, and the download parser returns the
 * file name. sleepInterval provides the pause used between steps.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.utils;

import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.lzb.dc.LZBDcMetaDataImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.constant.RetryErrorEnum;

import org.jdom2.Element;

public class Parser {
    /**
     * 交易返回码解析(成功标志_返回码)
     *
     * @param root xml根元素
     * @return 应答对象
     */
    public static BankResponse parseResponeCode(Element root) {
        BankResponse rsp = new BankResponse();
        Element head = root.getChild("head");
        String succ_flag = head.getChildTextTrim("succ_flag");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // Example: succ_flag "0" and ret_code "0000" give "0_0000". A missing child yields null
        // text, which shows up as "null" in the code.
        rsp.setResponseCode(succ_flag + "_" + ret_code);
        rsp.setResponseMessage(ret_info);
        return rsp;
    }


    /**
     * 查询回单是否生成
     *
     * @param responseStr 响应报文
     */
    public static BankReceiptResponseEB parserReceiptQuery(String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        BankResponse rsp = Parser.parseResponeCode(root);
        if (!"0_0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "查询回单生成状态，原因:%1$s，%2$s。", "Parser_0", "ebg-receipt-banks-lzb-dc", new Object[0]), rsp.getResponseCode(),
                    rsp.getResponseMessage()));
        }
        Element body = root.getChild("body");
        String stat = body.getChildTextTrim("stat");
        // A stat of "4" means generated. "1", "3" and "7" mean generation failed. Any other value,
        // null included, is reported with the bank-processing message, e.g. stat "2".
        if (Objects.equals(stat, "4")) {
            return BankReceiptResponseEB.success();
        } else if (!Objects.equals("1", stat) && !Objects.equals("3", stat) && !Objects.equals("7", stat)) {
            return BankReceiptResponseEB.fail(RetryErrorEnum.BANK_PROCESSING.getMsg());
        } else {
            return BankReceiptResponseEB.fail(ResManager.loadKDString("回单生成失败。", "Parser_1", "ebg-receipt-banks-lzb-dc", new Object[0]));
        }
    }

    /**
     * 解析回单下载响应
     *
     * @param responseStr 响应报文
     */
    public static BankReceiptResponseEB parserReceiptDownload(String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        BankResponse rsp = Parser.parseResponeCode(root);
        if (!"0_0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "查询回单生成状态，原因:%1$s，%2$s。", "Parser_0", "ebg-receipt-banks-lzb-dc", new Object[0]), rsp.getResponseCode(),
                    rsp.getResponseMessage()));
        }
        Element body = root.getChild("body");
        // file_name is passed on as-is and is null if the element is absent.
        String file_name = body.getChildTextTrim("file_name");

        return BankReceiptResponseEB.success(file_name);
    }

    public static void sleepInterval() {
        // 30000 ms (30 seconds) normally, 1 ms under unit tests so tests do not stall.
        long value = 30000;
        if (EBContext.getContext().isUnitTest()) {
            value = 1L;
        }
        // Any Throwable from the parameter lookup or the sleep is swallowed, so this method never
        // throws to its caller.
        try {
            String isNeedInterval = RequestContextUtils.getBankParameterValue(LZBDcMetaDataImpl.IS_NEED_INTERVAL);
            // An unset parameter counts as "true", so the pause happens by default. Only the
            // exact, case-sensitive text "true" triggers it; any other value skips it.
            if (isNeedInterval == null) {
                isNeedInterval = "true";
            }
            if (Objects.equals(isNeedInterval, "true")) {
                Thread.sleep(value);
            }
        } catch (Throwable throwable) {
        }
    }
}
