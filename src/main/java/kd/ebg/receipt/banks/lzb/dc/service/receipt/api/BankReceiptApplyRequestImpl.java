/*
 * Builds and reads the 750305 receipt-apply message. The batch number travels in the request
 * string, Packer builds the XML, and any reply is treated as success.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.api;

import java.io.InputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.utils.Packer;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public class BankReceiptApplyRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public String pack(BankReceiptRequest request) {
        // The caller must put the batch number in the request string, not in the params map that
        // the query and download requests read.
        String batchNo = request.getRequestStr();
        return Packer.packerReceiptApplyXML(request, batchNo);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        // The reply is not inspected; it is always wrapped through BankReceiptResponseEB.success.
        return BankReceiptResponseEB.success(responseStr);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "750305";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("凭证申请/打印", "BankReceiptApplyRequestImpl_0", "ebg-receipt-banks-lzb-dc", new Object[0]);
    }

    @Override
    public String recv(InputStream inputStream) {
        // A reply shorter than 12 characters makes substring throw
        // StringIndexOutOfBoundsException.
        String recv = super.recv(inputStream);

        // 去掉返回报文的前12位
        return recv.substring(12);
    }

}
