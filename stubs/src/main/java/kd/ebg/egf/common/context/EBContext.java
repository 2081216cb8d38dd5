// Stand-in for the host's EBContext: the current request's context, one per thread.
package kd.ebg.egf.common.context;

import lombok.Data;

@Data
public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String charsetName;
    private int timeOut;
    private boolean unitTest;
    private String bankLoginId;

    public static EBContext getContext() {
        return CONTEXT.get();
    }
}
