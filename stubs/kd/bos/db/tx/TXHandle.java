// Part of the stand-in for the kd.bos platform: one transaction; DB calls of its thread join it.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.db.DBRoute;

public class TXHandle implements AutoCloseable {

    private static final ThreadLocal<TXHandle> CURRENT = new ThreadLocal<>();

    private final TXHandle outer;
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private boolean rollback;

    private TXHandle(TXHandle outer) {
        this.outer = outer;
    }

    static TXHandle begin() {
        TXHandle handle = new TXHandle(CURRENT.get());
        if (handle.outer == null) {
            CURRENT.set(handle);
        }
        return handle;
    }

    /** The connection of this thread's transaction to the route, or null outside a transaction. */
    public static Connection connection(DBRoute route) throws SQLException {
        TXHandle handle = CURRENT.get();
        if (handle == null) {
            return null;
        }
        Connection connection = handle.connections.get(route.getRouteKey());
        if (connection == null) {
            connection = route.connect();
            connection.setAutoCommit(false);
            handle.connections.put(route.getRouteKey(), connection);
        }
        return connection;
    }

    public void markRollback() {
        rollback = true;
        if (outer != null) {
            outer.markRollback();
        }
    }

    /** Commits, or rolls back after markRollback(); a joined handle leaves that to the outer one. */
    @Override
    public void close() {
        if (outer != null) {
            return;
        }
        CURRENT.remove();
        try {
            for (Connection connection : connections.values()) {
                if (rollback) {
                    connection.rollback();
                } else {
                    connection.commit();
                }
                connection.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
