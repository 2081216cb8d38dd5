// Stand-in for the host's AbstractBankReceiptImpl: sends the packed request over TCP to the bank front
// that the current bank login's settings name (front_host, front_port) and parses the reply.
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        EBContext context = EBContext.getContext();
        String requestStr = pack(request);
        try (Socket socket = new Socket(RequestContextUtils.getBankParameterValue("front_host"),
                Integer.parseInt(RequestContextUtils.getBankParameterValue("front_port")))) {
            socket.setSoTimeout(context.getTimeOut() * 1000);
            socket.getOutputStream().write(requestStr.getBytes(context.getCharsetName()));
            socket.getOutputStream().flush();
            return parse(request, recv(socket.getInputStream()));
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(getBizCode() + " exchange with the bank failed: " + e.getMessage(), e);
        }
    }

    /** The whole reply, up to the bank closing the connection, in the context's charset. */
    public String recv(InputStream inputStream) {
        try {
            return new String(inputStream.readAllBytes(), EBContext.getContext().getCharsetName());
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(getBizCode() + " reply could not be read: " + e.getMessage(), e);
        }
    }
}
