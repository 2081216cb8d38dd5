// Stand-in for the host's DownloadListDetailService: the rows that the host saved for each task, in memory.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> rowsByTask = new ConcurrentHashMap<>();

    public List<DownloadListDetail> selectByRefId(long refId) {
        return new ArrayList<>(rowsByTask.getOrDefault(refId, new ArrayList<>()));
    }

    /** The rows that a task's last step returned take the place of those it had. */
    public void save(long refId, List<DownloadListDetail> rows) {
        rowsByTask.put(refId, new ArrayList<>(rows));
    }
}
