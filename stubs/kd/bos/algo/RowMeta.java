// Part of the stand-in for the kd.bos platform: the column names of a data set.
package kd.bos.algo;

public class RowMeta {

    private final String[] names;

    public RowMeta(String[] names) {
        this.names = names;
    }

    /** Position of a column, names compared without case; -1 when there is none. */
    public int indexOf(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
}
