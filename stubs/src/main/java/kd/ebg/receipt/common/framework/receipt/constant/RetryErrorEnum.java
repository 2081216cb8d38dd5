// Stand-in for the host's RetryErrorEnum: the errors after which the host tries a step again.
package kd.ebg.receipt.common.framework.receipt.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum RetryErrorEnum {
    BANK_PROCESSING("银行处理中，请稍后重试。");

    private final String msg;
}
