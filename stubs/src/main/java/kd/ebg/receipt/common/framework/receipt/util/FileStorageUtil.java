// Stand-in for the host's FileStorageUtil: a folder per version, account and date under the root that
// the system property ebg.receipt.storage names (target/receipt-storage by default).
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        File folder = new File(System.getProperty("ebg.receipt.storage", "target/receipt-storage"),
                bankVersionId + File.separator + accNo + File.separator + date);
        folder.mkdirs();
        return folder.getPath();
    }
}
