// Part of the stand-in for the kd.bos platform: rows read from the database, with one cursor
// shared by hasNext()/next() and iterator().
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class DataSet implements Iterable<Row>, Iterator<Row>, AutoCloseable {

    private final RowMeta meta;
    private final List<Row> rows;
    private int cursor;

    public DataSet(RowMeta meta, List<Row> rows) {
        this.meta = meta;
        this.rows = rows;
    }

    public RowMeta getRowMeta() {
        return meta;
    }

    /** True when no row is left; the cursor stays where it is. */
    public boolean isEmpty() {
        return !hasNext();
    }

    @Override
    public boolean hasNext() {
        return cursor < rows.size();
    }

    @Override
    public Row next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return rows.get(cursor++);
    }

    @Override
    public Iterator<Row> iterator() {
        return this;
    }

    /** Takes the rows left into a cache; this data set is then read to its end. */
    public CachedDataSet cache(CacheHint hint) {
        CachedDataSet cached = new CachedDataSet(rows.subList(cursor, rows.size()));
        cursor = rows.size();
        return cached;
    }

    @Override
    public void close() {
        cursor = rows.size();
    }
}
