// Part of the stand-in for the kd.bos platform: rows kept in memory, read by position.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

public class CachedDataSet {

    private final List<Row> rows;

    CachedDataSet(List<Row> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public int getRowCount() {
        return rows.size();
    }

    public List<Row> getList(int start, int count) {
        return new ArrayList<>(rows.subList(start, Math.min(start + count, rows.size())));
    }

    public void close() {
        rows.clear();
    }
}
