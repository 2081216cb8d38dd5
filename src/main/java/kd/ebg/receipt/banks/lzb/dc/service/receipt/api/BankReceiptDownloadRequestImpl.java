/*
 * Builds and reads the 750306 receipt-download message. pack takes the batch number from the
 * params map under batch_no and Packer turns it into XML. Parser turns the reply into a response,
 * and BankReceiptDownloadImpl reads that response's data as the archive file name. That handler
 * sends this request right after a successful 750307 query for the same batch.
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

public class BankReceiptDownloadRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramsMap = request.getParamsMap();
        // A missing batch_no entry yields null, which is passed to Packer unchanged.
        String batchNo = (String) paramsMap.get(LZBDcConstants.BATCH_NO);
        return Packer.packerReceiptDownloadXML(batchNo);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        return Parser.parserReceiptDownload(responseStr);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "750306";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("凭证下载", "BankReceiptDownloadRequestImpl_0", "ebg-receipt-banks-lzb-dc", new Object[0]);
    }

    @Override
    public String recv(InputStream inputStream) {
        // Strips the same 12-character prefix as the other LZB requests; a shorter reply makes
        // substring throw.
        String recv = super.recv(inputStream);

        // 去掉返回报文的前12位
        return recv.substring(12);
    }

}
