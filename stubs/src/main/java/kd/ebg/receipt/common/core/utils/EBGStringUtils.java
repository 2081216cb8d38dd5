// Stand-in for the host's EBGStringUtils.
package kd.ebg.receipt.common.core.utils;

import com.google.common.base.Strings;

public class EBGStringUtils {
    public static boolean isEmpty(String str) {
        return Strings.isNullOrEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
