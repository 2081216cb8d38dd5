// Stand-in for the host's AbstractBankReceiptHandleImpl: a step lets the next ones run unless it says otherwise.
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    @Override
    public boolean isBreak() {
        return false;
    }
}
