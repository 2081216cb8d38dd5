// Stand-in for the host's TaskStatus: the statuses a receipt task goes through, in order.
package kd.ebg.receipt.business.receipt.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TaskStatus {
    PROCESSING(1), DOWNLOADING(2), PARSING(3);

    private final int id;
}
