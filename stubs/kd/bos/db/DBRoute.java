// Part of the stand-in for the kd.bos platform: a route key names one H2 database.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBRoute {

    private final String routeKey;

    public DBRoute(String routeKey) {
        this.routeKey = routeKey;
    }

    public String getRouteKey() {
        return routeKey;
    }

    /** Opens a connection: the URL in -Ddb.url.&lt;key&gt;, else an in-memory H2 database kept for the JVM's life. */
    public Connection connect() throws SQLException {
        String url = System.getProperty("db.url." + routeKey, "jdbc:h2:mem:" + routeKey + ";DB_CLOSE_DELAY=-1");
        return DriverManager.getConnection(url);
    }
}
