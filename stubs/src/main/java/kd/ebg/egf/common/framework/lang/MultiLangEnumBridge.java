// Stand-in for the host's MultiLangEnumBridge: holds one text with its resource key.
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String description;

    public MultiLangEnumBridge(String description, String key, String project) {
        this.description = ResManager.loadKDString(description, key, project);
    }

    @Override
    public String toString() {
        return description;
    }
}
