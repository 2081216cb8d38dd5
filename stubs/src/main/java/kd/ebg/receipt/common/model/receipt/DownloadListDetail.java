// Stand-in for the host's DownloadListDetail: one file row of a receipt task.
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private String fileName;
    private String fileLink;
}
