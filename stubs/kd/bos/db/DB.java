// Part of the stand-in for the kd.bos platform: runs SQL on H2, inside the thread's transaction
// when it has one.
package kd.bos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.db.tx.TXHandle;

public class DB {

    private interface Work<T> {
        T run(Connection connection) throws SQLException;
    }

    private static <T> T run(DBRoute route, Work<T> work) {
        try {
            Connection txConnection = TXHandle.connection(route);
            if (txConnection != null) {
                return work.run(txConnection);
            }
            try (Connection connection = route.connect()) {
                return work.run(connection);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, null);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder sql) {
        return queryDataSet(algoKey, route, sql.getSql(), sql.getParams());
    }

    /** Reads the whole result into a data set. */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return run(route, connection -> {
            try (PreparedStatement statement = prepare(connection, sql, params);
                 ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                String[] names = new String[md.getColumnCount()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = md.getColumnLabel(i + 1);
                }
                RowMeta meta = new RowMeta(names);
                List<Row> rows = new ArrayList<>();
                while (rs.next()) {
                    Object[] values = new Object[names.length];
                    for (int i = 0; i < names.length; i++) {
                        values[i] = rs.getObject(i + 1);
                    }
                    rows.add(new Row(meta, values));
                }
                // All rows are copied into memory and the statement and result set are closed
                // before the caller reads any row. The platform's data sets read their rows as
                // they are iterated, so they must be closed after use.
                return new DataSet(meta, rows);
            }
        });
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        return run(route, connection -> {
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (Object[] params : paramsList) {
                    for (int i = 0; i < params.length; i++) {
                        statement.setObject(i + 1, params[i]);
                    }
                    statement.addBatch();
                }
                return statement.executeBatch();
            }
        });
    }

    public static boolean execute(DBRoute route, String sql, Object[] params) {
        return run(route, connection -> {
            try (PreparedStatement statement = prepare(connection, sql, params)) {
                return statement.execute();
            }
        });
    }

    public static int update(DBRoute route, SqlBuilder sql) {
        return run(route, connection -> {
            try (PreparedStatement statement = prepare(connection, sql.getSql(), sql.getParams())) {
                return statement.executeUpdate();
            }
        });
    }

    /** Whether the table exists in the connection's current schema, its name in any case. */
    public static boolean exitsTable(DBRoute route, String table) {
        return run(route, connection -> {
            try (ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), null, new String[]{"TABLE"})) {
                while (rs.next()) {
                    if (rs.getString("TABLE_NAME").equalsIgnoreCase(table)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
