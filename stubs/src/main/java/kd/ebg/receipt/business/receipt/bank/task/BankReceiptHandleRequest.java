// Stand-in for the host's BankReceiptHandleRequest: the receipt task that a step works on.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BankReceiptHandleRequest {
    private Integer taskStatus;
    private String accNo;
    private LocalDate transDate;
    private String bankVersionId;
    private long taskId;
    private String bankLoginId;
}
