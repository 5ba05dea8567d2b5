// Part of the stand-in for the kd.bos platform: one row of a data set.
package kd.bos.algo;

public class Row {

    private final RowMeta meta;
    private final Object[] values;

    public Row(RowMeta meta, Object[] values) {
        this.meta = meta;
        this.values = values;
    }

    /** The value of a column, its name in any case. */
    public Object get(String column) {
        int index = meta.indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("no column " + column);
        }
        return values[index];
    }
}
