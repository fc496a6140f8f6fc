/*
 * Stand-in for the host platform's store of receipt task detail rows, kept in memory in id order.
 */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, DownloadListDetail> rows = new ConcurrentSkipListMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    /**
     * Keeps the rows under the task id, giving an id to each row that has none.
     */
    public void save(long refId, List<DownloadListDetail> details) {
        for (DownloadListDetail detail : details) {
            if (detail.getId() == null) {
                detail.setId(nextId.getAndIncrement());
            }
            detail.setRefId(refId);
            rows.put(detail.getId(), detail);
        }
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return rows.values().stream().filter(row -> row.getRefId() == refId).collect(Collectors.toList());
    }

    public void deleteById(List<Long> ids) {
        ids.forEach(rows::remove);
    }
}
