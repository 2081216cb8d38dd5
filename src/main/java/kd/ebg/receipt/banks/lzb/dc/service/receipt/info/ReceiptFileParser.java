/*
 * Reads receipt attributes by position from a file name split with LZBDcConstants.splitStr. The
 * account number is at index 0, the date at 1, the cd flag at 2 and the receipt number at 3.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.info;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.lzb.dc.constants.LZBDcConstants;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class ReceiptFileParser extends AbstractFileParser {
    public String getAccNo() {
        return getParsedString(0);
    }

    public LocalDate getDate() {
        // The text at index 1 is turned into a LocalDate by LocalDateUtil.parserDate.
        return LocalDateUtil.parserDate(getParsedString(1));
    }

    public String getReceiptNo() {
        return getParsedString(3);
    }

    /**
     * The cd flag sits at index 2, before the receipt number at index 3, even though the getters
     * are declared in another order.
     */
    public String getCdFlag() {
        return getParsedString(2);
    }


    public String getFileSplit() {
        return LZBDcConstants.splitStr;
    }

    public String getBankVersion() {
        return LZBDcConstants.BANKVERSIONID;
    }

}
