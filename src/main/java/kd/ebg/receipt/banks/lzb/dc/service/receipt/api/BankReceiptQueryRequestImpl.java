/*
 * Builds and reads the 750307 receipt query. pack reads batch_no and apply_date from the params
 * map and hands both to Packer, and Parser decides whether the reply counts as success.
 * BankReceiptDownloadImpl stops the whole task with an exception when this query does not succeed.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.api;

import java.io.InputStream;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.lzb.dc.constants.LZBDcConstants;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.utils.Packer;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.utils.Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public class BankReceiptQueryRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramsMap = request.getParamsMap();
        // Both values come from the JSON stored in a download-list entry's file link.
        // BankReceiptDownloadImpl copies them into this map before each call.
        String batchNo = (String) paramsMap.get(LZBDcConstants.BATCH_NO);
        String applyDate = (String) paramsMap.get(LZBDcConstants.APPLY_DATE);
        return Packer.packerReceiptQueryXML(batchNo, applyDate);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        // The response code decides the flow: anything other than SUCCESS makes the download
        // handler throw with this response's message.
        return Parser.parserReceiptQuery(responseStr);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "750307";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("凭证申请查询", "BankReceiptQueryRequestImpl_0", "ebg-receipt-banks-lzb-dc", new Object[0]);
    }

    @Override
    public String recv(InputStream inputStream) {
        // A reply shorter than 12 characters makes substring throw.
        String recv = super.recv(inputStream);

        // 去掉返回报文的前12位
        return recv.substring(12);
    }

}
