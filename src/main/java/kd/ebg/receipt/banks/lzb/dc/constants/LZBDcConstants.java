/*
 * Constants for LZB_DC: version ID and short name, request-map keys, the zip suffix and a
 * separator.
 */
package kd.ebg.receipt.banks.lzb.dc.constants;

public interface LZBDcConstants {

    String BANKVERSIONID = "LZB_DC";
    String BANKSHORTNAME = "LZB";

    String BATCH_NO = "batch_no";
    String APPLY_DATE = "apply_date";

    String ZIP = ".zip";

    String splitStr = "_";
}
