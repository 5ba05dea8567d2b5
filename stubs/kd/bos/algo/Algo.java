// Part of the stand-in for the kd.bos platform: entry point for building data sets.
package kd.bos.algo;

public class Algo {

    public static Algo create(String algoKey) {
        return new Algo();
    }

    public DataSetBuilder createDataSetBuilder(RowMeta meta) {
        return new DataSetBuilder(meta);
    }
}
