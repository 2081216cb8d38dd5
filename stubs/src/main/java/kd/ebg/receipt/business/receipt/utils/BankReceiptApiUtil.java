// Stand-in for the host's BankReceiptApiUtil: brings a file from the front proxy's folder.
package kd.ebg.receipt.business.receipt.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class BankReceiptApiUtil {
    private final String accNo;
    private final LocalDate transDate;

    /** Copies frontProxyPath/fileName into bakFilePath; false when it is not there. */
    public boolean downloadReceiptFileWithPath(String frontProxyPath, String fileName, String bakFilePath) {
        Path source = Paths.get(frontProxyPath, fileName);
        if (!Files.isRegularFile(source)) {
            return false;
        }
        try {
            Files.copy(source, Paths.get(bakFilePath, fileName), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
