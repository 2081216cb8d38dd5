// Stand-in for the host's BankReceiptHandleResponseEB: the rows that a task step returns.
package kd.ebg.receipt.business.receipt.bank.task;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankReceiptHandleResponseEB {
    private List<?> data;

    public static BankReceiptHandleResponseEB success(List<?> data) {
        return new BankReceiptHandleResponseEB(data);
    }
}
