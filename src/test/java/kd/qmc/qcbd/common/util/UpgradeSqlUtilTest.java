/*
 * Runs UpgradeSqlUtil against real tables on the qmc route, each test using its own table names. A
 * java.util.logging handler on the utility's logger collects messages. Counting the database
 * execution sucess entries shows how many statements or batches succeeded. Covers the SQL text
 * builders, insertSelect with a batch size taken from a system property, batchUpdate, single and
 * batch execution with rollback, queries and the record checks.
 */
package kd.qmc.qcbd.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.service.upgrade.UpgradeResult;

class UpgradeSqlUtilTest {

    private static final DBRoute QMC = new DBRoute("qmc");
    private final List<String> log = new ArrayList<>();
    private final Logger logger = Logger.getLogger(UpgradeSqlUtil.class.getName());
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    {
        // Attached per test instance and removed in detach, since the logger is shared and would
        // otherwise keep every earlier handler.
        logger.addHandler(handler);
    }

    @AfterEach
    void detach() {
        logger.removeHandler(handler);
        // Clearing the batch-size property keeps one test's setting from reaching the others.
        System.clearProperty("repairedatacfg.oncenumberbill");
    }

    private static void sql(String sql) {
        // The SQL is the failure message, naming the statement that failed.
        assertTrue(UpgradeSqlUtil.excuteSqlNoTransaction(sql, QMC, null).isSuccess(), sql);
    }

    private static List<String> rows(String table, String filter) {
        List<String> rows = new ArrayList<>();
        try (DataSet ds = UpgradeSqlUtil.queryDataSet("test", "fid, fname", table, filter + " order by fid")) {
            for (Row row : ds) {
                rows.add(row.get("fid") + ":" + row.get("fname"));
            }
        }
        return rows;
    }

    private long inserts() {
        return log.stream().filter("database execution sucess"::equals).count();
    }

    @Test
    void buildSelectAndUpdateTexts() {
        Map<String, Object> filters = new LinkedHashMap<>();
        filters.put("fbilltype", 1);
        filters.put("fstatus", "C");
        Map<String, Object> select = UpgradeSqlUtil.buildSelectParam("t_old", List.of("fa", "fb"), filters, "fid", " AND fx > 0");
        // The key field is appended to the selected columns, the extra condition follows WHERE 1 =
        // 1, and each filter adds AND column =? in map order, which the LinkedHashMap fixes.
        assertEquals("SELECT fa,fb,fid FROM t_old WHERE 1 = 1  AND fx > 0 AND fbilltype =?  AND fstatus =? ", select.get("sqlStr"));
        // Parameter values follow the same order as the filter clauses.
        assertArrayEquals(new Object[]{1, "C"}, (Object[]) select.get("sqlParam"));
        // Set columns become comma-joined placeholders and the key field forms the WHERE clause.
        assertEquals("UPDATE t SET a =? ,b =? WHERE fid =? ", UpgradeSqlUtil.buildUpdateStr("t", List.of("a", "b"), "fid"));
    }

    @Test
    void insertSelectCopiesMissingRowsInBatches() {
        sql("CREATE TABLE t_ins_old (fid BIGINT, fname VARCHAR(20), fbilltype INT, fparentid BIGINT)");
        sql("CREATE TABLE t_ins_new (fid BIGINT, fname VARCHAR(20), fbilltype INT, fparentid BIGINT)");
        sql("CREATE TABLE t_ins_parent (fparentid BIGINT)");
        sql("INSERT INTO t_ins_parent VALUES (1)");
        for (int i = 1; i <= 9; i++) {
            // Rows 1 to 6 have bill type 1 and rows 7 to 9 type 2; only row 9 has parent 2.
            sql("INSERT INTO t_ins_old VALUES (" + i + ", 'n" + i + "', " + (i <= 6 ? 1 : 2) + ", " + (i == 9 ? 2 : 1) + ")");
        }
        sql("INSERT INTO t_ins_new VALUES (1, 'n1', 1, 1)");
        // Sets the insert batch size to two rows.
        System.setProperty("repairedatacfg.oncenumberbill", "2");
        log.clear();
        Map<String, Object> filters = Map.of("fbilltype", 1);
        UpgradeResult result = UpgradeSqlUtil.insertSelect("test", "t_ins_old", "t_ins_new", "fid",
                new ArrayList<>(List.of("fid", "fname", "fbilltype", "fparentid")), null, null, filters);
        assertTrue(result.isSuccess());
        // Filter type 1 minus row 1 already in the target leaves rows 2 to 6: five rows in batches
        // of 2, 2 and 1, three inserts.
        assertEquals(3, inserts());
        assertEquals(List.of("1:n1", "2:n2", "3:n3", "4:n4", "5:n5", "6:n6"), rows("t_ins_new", " where 1 = 1"));
        // A second run over the same filter reports failure and logs no insert.
        assertFalse(UpgradeSqlUtil.insertSelect("test", "t_ins_old", "t_ins_new", "fid",
                new ArrayList<>(List.of("fid", "fname", "fbilltype")), null, null, filters).isSuccess());
        assertEquals(3, inserts());

        List<String> fields = new ArrayList<>(List.of("fid", "fname", "fbilltype"));
        // the two rows left under the parent fill exactly one batch
        assertTrue(UpgradeSqlUtil.insertSelect("test", "t_ins_old", "t_ins_new", "fid",
                fields, "t_ins_parent", "fparentid", Map.of()).isSuccess());
        // Rows 7 and 8 have parent 1, which exists in t_ins_parent; row 9's parent 2 does not, so
        // it stays out.
        assertEquals(4, inserts());
        // The caller's field list gained the parent key field.
        assertEquals(List.of("fid", "fname", "fbilltype", "fparentid"), fields);
        assertEquals(List.of("1:n1", "2:n2", "3:n3", "4:n4", "5:n5", "6:n6", "7:n7", "8:n8"), rows("t_ins_new", " where 1 = 1"));
        // the parent key already in fields is not added twice
        sql("INSERT INTO t_ins_old VALUES (10, 'n10', 2, 1)");
        assertTrue(UpgradeSqlUtil.insertSelect("test", "t_ins_old", "t_ins_new", "fid",
                fields, "t_ins_parent", "fparentid", Map.of()).isSuccess());
        assertEquals(List.of("fid", "fname", "fbilltype", "fparentid"), fields);
        assertEquals(List.of("10:n10"), rows("t_ins_new", " where fid > 8"));
        // the first batch breaks a unique key and the later ones succeed
        sql("CREATE TABLE t_ins_unique (fid BIGINT, fname VARCHAR(20) UNIQUE)");
        sql("INSERT INTO t_ins_unique VALUES (0, 'n1')");
        // Missing rows 1 to 10 make five batches of two, and one failed batch is enough for the
        // whole call to report failure.
        assertFalse(UpgradeSqlUtil.insertSelect("test", "t_ins_old", "t_ins_unique", "fid",
                new ArrayList<>(List.of("fid", "fname")), null, null, Map.of()).isSuccess());
    }

    @Test
    void batchUpdateFromOldTable() {
        sql("CREATE TABLE t_upd_old (fid BIGINT, fname VARCHAR(20), fstatus VARCHAR(1))");
        sql("CREATE TABLE t_upd_new (fid BIGINT, fname VARCHAR(20), fstatus VARCHAR(1))");
        List<Object[]> oldRows = new ArrayList<>();
        List<Object[]> newRows = new ArrayList<>();
        // Old rows carry names new1 to new121 with status C except row 121 at A; the new table
        // starts with the old names.
        for (long i = 1; i <= 121; i++) {
            oldRows.add(new Object[]{i, "new" + i, i == 121 ? "A" : "C"});
            newRows.add(new Object[]{i, "old" + i, "C"});
        }
        assertTrue(UpgradeSqlUtil.excuteSqlBatchNoTransaction("INSERT INTO t_upd_old VALUES (?, ?, ?)", QMC, oldRows).isSuccess());
        assertTrue(UpgradeSqlUtil.excuteSqlBatch("test", "INSERT INTO t_upd_new VALUES (?, ?, ?)", QMC, newRows).isSuccess());
        // Both batch calls empty their row lists after success.
        assertTrue(oldRows.isEmpty() && newRows.isEmpty());
        log.clear();
        UpgradeResult result = UpgradeSqlUtil.batchUpdate("test", new ArrayList<>(List.of("fname")), "t_upd_old",
                Map.of("fstatus", "C"), "t_upd_new", "fid");
        assertTrue(result.isSuccess());
        assertEquals("batchUpdate success.", result.getLog());
        // The 120 matching rows go out in three logged updates.
        assertEquals(3, inserts());
        List<String> updated = rows("t_upd_new", " where fname like 'new%'");
        assertEquals(120, updated.size());
        assertEquals("120:new120", updated.get(119));
        // Row 121, status A, is not picked by the filter and keeps its old name.
        assertEquals(List.of("121:old121"), rows("t_upd_new", " where fname like 'old%'"));
        UpgradeResult empty = UpgradeSqlUtil.batchUpdate("test", new ArrayList<>(List.of("fname")), "t_upd_old",
                Map.of("fstatus", "X"), "t_upd_new", "fid");
        assertTrue(empty.isSuccess());
        // No matching source rows counts as success with its own log text.
        assertEquals("query data is empty.", empty.getLog());
        sql("CREATE TABLE t_upd_int (fid BIGINT, fname INT)");
        sql("INSERT INTO t_upd_int VALUES (1, 0)");
        UpgradeResult failed = UpgradeSqlUtil.batchUpdate("test", new ArrayList<>(List.of("fname")), "t_upd_old",
                Map.of("fstatus", "C"), "t_upd_int", "fid");
        // Writing text names into an INT column fails, and the error info starts with a fixed
        // prefix.
        assertFalse(failed.isSuccess());
        assertTrue(failed.getErrorInfo().startsWith("database execution failed,errorInfo："));
    }

    @Test
    void runSqlAndReport() {
        sql("CREATE TABLE t_run (fid BIGINT PRIMARY KEY, fname VARCHAR(20))");
        UpgradeResult ok = UpgradeSqlUtil.excuteSql("test", "INSERT INTO t_run VALUES (?, ?)", QMC, new Object[]{1L, "a"});
        assertTrue(ok.isSuccess());
        assertEquals("database execution sucess", ok.getLog());
        // The second statement repeats key 1, so the call fails and the insert of row 2 is rolled
        // back too.
        UpgradeResult failed = UpgradeSqlUtil.excuteSql("test", "INSERT INTO t_run VALUES (2, 'b'); INSERT INTO t_run VALUES (1, 'c')", QMC, null);
        assertFalse(failed.isSuccess());
        assertTrue(failed.getErrorInfo().startsWith("database execution failed,errorInfo："));
        // On failure the log repeats the error info.
        assertEquals(failed.getLog(), failed.getErrorInfo());
        assertEquals(List.of("1:a"), rows("t_run", " where 1 = 1"));
        assertFalse(UpgradeSqlUtil.excuteSqlNoTransaction("INSERT INTO t_nosuch VALUES (1)", QMC, null).isSuccess());

        List<Object[]> bad = new ArrayList<>();
        bad.add(new Object[]{3L, "c"});
        bad.add(new Object[]{1L, "dup"});
        assertFalse(UpgradeSqlUtil.excuteSqlBatch("test", "INSERT INTO t_run VALUES (?, ?)", QMC, bad).isSuccess());
        // A failed batch leaves its rows list untouched, unlike a successful one.
        assertEquals(2, bad.size());
        // Row 3 is absent too, so nothing of the failed batch was kept.
        assertEquals(List.of("1:a"), rows("t_run", " where 1 = 1"));

        SqlBuilder update = new SqlBuilder().append("UPDATE t_run SET fname = ? ", "z").append("WHERE fid = ?", 1L);
        assertTrue(UpgradeSqlUtil.updateBySqlBuild(QMC, update).isSuccess());
        assertFalse(UpgradeSqlUtil.updateBySqlBuild(QMC, new SqlBuilder().append("UPDATE t_nosuch SET f = 1")).isSuccess());
        // The builder's two parameters bind in order, setting row 1's name to z.
        assertEquals(List.of("1:z"), rows("t_run", " where 1 = 1"));
        UpgradeResult built = UpgradeSqlUtil.buildResult(new UpgradeResult(), true, "done");
        assertEquals("done", built.getLog());
        // A success result built this way has a log and no error info.
        assertEquals(null, built.getErrorInfo());
    }

    @Test
    void queryDataSetByFilter() {
        sql("CREATE TABLE t_query (fid BIGINT, fname VARCHAR(20), fqty INT)");
        sql("INSERT INTO t_query VALUES (1, 'a', 3), (2, 'b', 7), (3, 'c', 9)");
        assertEquals(List.of("2:b", "3:c"), rows("t_query", " where fqty > 5"));
        // A null filter appends nothing and returns every row.
        try (DataSet all = UpgradeSqlUtil.queryDataSet("test", "fid", "t_query", null)) {
            int count = 0;
            for (Row row : all) {
                count++;
            }
            assertEquals(3, count);
        }
    }

    @Test
    void existRecordAndNewCustomer() {
        String alogKey = "test";
        assertFalse(UpgradeSqlUtil.existRecord(alogKey, QMC, "t_qcas_inspbill"));
        assertFalse(UpgradeSqlUtil.existRecord(alogKey, QMC, "users"));
        // isNewCustomer follows whether t_qcas_inspbill holds a record.
        assertTrue(UpgradeSqlUtil.isNewCustomer(alogKey));
        sql("CREATE TABLE t_qcas_inspbill (fid BIGINT)");
        // An empty table still has no record.
        assertFalse(UpgradeSqlUtil.existRecord(alogKey, QMC, "t_qcas_inspbill"));
        assertTrue(UpgradeSqlUtil.isNewCustomer(alogKey));
        sql("INSERT INTO t_qcas_inspbill VALUES (1)");
        // The table name matches regardless of case.
        assertTrue(UpgradeSqlUtil.existRecord(alogKey, QMC, "T_QCAS_INSPBILL"));
        assertFalse(UpgradeSqlUtil.isNewCustomer(alogKey));
        // Dropped so the table doesn't persist into later tests.
        sql("DROP TABLE t_qcas_inspbill");
    }
}
