// Stand-in for the host's AbstractFileParser: holds one receipt file name, split on getFileSplit()
// with the extension left off. A bank version registers its parser through ServiceLoader.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

import lombok.Getter;

public abstract class AbstractFileParser {
    @Getter
    private String fileName;
    private String[] parsedStrings;

    public void setFileName(String fileName) {
        this.fileName = fileName;
        int dot = fileName.lastIndexOf('.');
        this.parsedStrings = (dot < 0 ? fileName : fileName.substring(0, dot)).split(Pattern.quote(getFileSplit()));
    }

    public String getParsedString(int index) {
        return parsedStrings[index];
    }

    public abstract String getFileSplit();

    public abstract String getBankVersion();

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getCdFlag();

    public abstract String getReceiptNo();

    @Override
    public String toString() {
        return String.format("accNo=%s, date=%s, cdFlag=%s, receiptNo=%s, file=%s", getAccNo(), getDate(), getCdFlag(),
                getReceiptNo(), fileName);
    }
}
