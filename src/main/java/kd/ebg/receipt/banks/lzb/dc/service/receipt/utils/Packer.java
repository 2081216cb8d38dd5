/*
 * Builds the bank's XML request messages. Each shares a head from buildHead that holds the
 * transaction code, the serial number, the current date and time, and fixed channel and flag
 * values. A body specific to the message follows: application (750305), download (750306) or
 * generation query (750307). Each is serialized without an XML declaration in the context charset,
 * and buildCommonMsg prefixes a length field. In every message the same reqSeqNo fills both the
 * head's req_no and the body's batch_no.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.utils;

import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;

import org.jdom2.Element;

public class Packer {
    /**
     * DateTimeFormatter is immutable and thread-safe, so these shared static instances can serve
     * concurrent calls.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HHmmss");

    public static String formatTime(LocalTime localTime) {
        return localTime.format(TIME_FORMATTER);
    }

    public static String formatDate(LocalDate localDate) {
        return localDate.format(DATE_FORMATTER);
    }

    /**
     * Date and time come from the system clock at the moment of the call. The corporate, user,
     * organisation and teller fields are left empty.
     */
    public static Element buildHead(String trCode, String seqNo) {
        Element root = JDomUtils.createRoot("ap");
        Element head = JDomUtils.addChild(root, "head");
        //交易代码
        JDomUtils.addChild(head, "tr_code", trCode);
        //网银系统编号
        JDomUtils.addChild(head, "cms_corp_no","");
        //用户号
        JDomUtils.addChild(head, "user_no","");
        //交易机构
        JDomUtils.addChild(head, "org_code","");
        //交易柜员
        JDomUtils.addChild(head, "serial_no","");
        //交易流水
        JDomUtils.addChild(head, "req_no", seqNo);
        //交易日期
        JDomUtils.addChild(head, "tr_acdt", formatDate(LocalDate.now()));
        //交易时间
        JDomUtils.addChild(head, "tr_time", formatTime(LocalTime.now()));
        //交易渠道
        JDomUtils.addChild(head, "channel", "5");
        //签名标志
        JDomUtils.addChild(head, "sign", "0");
        //有无附加数据
        JDomUtils.addChild(head, "file_flag", "0");
        //保留字段
        JDomUtils.addChild(head, "reserved", "");

        return root;
    }


    /**
     * 构建报文通用部分(前添加长度)
     *
     * @param xmlStr 待构建xml
     * @return 构建后的xml
     */
    public static String buildCommonMsg(String xmlStr) {
        // 获取请求/响应报文长度
        int length = 0;
        final String charsetName = EBContext.getContext().getCharsetName();
        try {
            // The length is counted in bytes of the context charset, not characters, so multi-byte
            // text enlarges it. Example: a 120-byte body gives 122, padded to "0000000122", then
            // "00", then the XML.
            length = xmlStr.getBytes(charsetName).length;
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes a service exception that names the charset.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("获取报文长度异常，字符集：%s。", "Packer_1", "ebg-receipt-banks-lzb-dc", new Object[0]), charsetName), e);
        }
        // 长度加2后左补0至10位，再接"00"
        return Strings.padStart(String.valueOf(length + 2), 10, '0') + "00" + xmlStr;

    }

    /**
     * '回单提取申请'报文
     *
     * @param bankReceiptRequest 银行回单请求参数
     * @param reqSeqNo 批次号
     * @return 请求xml
     */
    public static String packerReceiptApplyXML(BankReceiptRequest bankReceiptRequest, String reqSeqNo) {
        // 获取字符集
        final String charsetName = EBContext.getContext().getCharsetName();
        // 日期处理
        final String transDateStr = formatDate(bankReceiptRequest.getTransDate());
        // Both begin and end date are the same transaction date, so each application covers
        // exactly one day.
        Element root = buildHead("750305",reqSeqNo);
        Element bodys = JDomUtils.addChild(root, "body");
        //下载方式
        JDomUtils.addChild(bodys, "mode", "1");
        //账号
        JDomUtils.addChild(bodys, "acno", bankReceiptRequest.getAccNo());
        //标志
        JDomUtils.addChild(bodys, "flag", "0");
        //批次号
        JDomUtils.addChild(bodys, "batch_no", reqSeqNo);
        //起始日期
        JDomUtils.addChild(bodys, "begin_date", transDateStr);
        //截止日期
        JDomUtils.addChild(bodys, "end_date", transDateStr);

        // 获取报文
        String xmlStr = JDomUtils.root2StringWithoutXMLDeclaration(root, charsetName);
        // 构建报文通用部分
        return buildCommonMsg(xmlStr);
    }

    /**
     * 下载回单请求
     *
     * @return 请求xml
     */
    public static String packerReceiptDownloadXML(String reqSeqNo) {
        // 获取字符集
        final String charsetName = EBContext.getContext().getCharsetName();
        // The download body carries only the batch number, so it must reuse the number sent in the
        // application.
        Element root = buildHead("750306",reqSeqNo);
        Element bodys = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(bodys, "batch_no", reqSeqNo);

        // 获取报文
        String xmlStr = JDomUtils.root2StringWithoutXMLDeclaration(root, charsetName);
        // 构建报文通用部分
        return buildCommonMsg(xmlStr);
    }

    /**
     * tranDate is inserted as given; unlike the application message, no date formatting happens
     * here.
     */
    public static String packerReceiptQueryXML(String reqSeqNo, String tranDate) {
        // 获取字符集
        final String charsetName = EBContext.getContext().getCharsetName();
        Element root = buildHead("750307",reqSeqNo);
        Element bodys = JDomUtils.addChild(root, "body");
        //批次号
        JDomUtils.addChild(bodys, "batch_no", reqSeqNo);
        //交易日期
        JDomUtils.addChild(bodys, "tr_acdt", tranDate);
        // 获取报文
        String xmlStr = JDomUtils.root2StringWithoutXMLDeclaration(root, charsetName);
        // 构建报文通用部分
        return buildCommonMsg(xmlStr);
    }
}
