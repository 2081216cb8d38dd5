// Stand-in for the host's RequestContextUtils: a parameter of the current request's bank login.
package kd.ebg.receipt.common.framework.context;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public class RequestContextUtils {
    /** null when the bank login's settings do not set it. */
    public static String getBankParameterValue(String name) {
        return EBConfigBuilder.loadSettings(EBContext.getContext().getBankLoginId()).getProperty(name);
    }
}
