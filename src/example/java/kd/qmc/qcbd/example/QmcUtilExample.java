/*
 * Drives three library utilities in sequence and prints what each yields. First comes the series
 * preset stored under one chart form key. Next is a record copied into a new object of the same
 * type without its primary key. Last is an insert-select upgrade step between two demo tables,
 * followed by the rows the target table ends up with. The three parts share no state, and the last
 * one depends on the tables and rows it creates first.
 */
package kd.qmc.qcbd.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.UpgradeResult;
import kd.qmc.qcbd.common.util.ChartSettingUtil;
import kd.qmc.qcbd.common.util.CopyUtil;
import kd.qmc.qcbd.common.util.UpgradeSqlUtil;

/**
 * A caller of the library: prints a chart preset, a copied record and an upgrade step's result.
 */
public class QmcUtilExample {

    public static void main(String[] args) {
        System.out.println("== chart series of qcqs_insbadrpt,1 ==");
        // The key carries a comma suffix; the bare form key has no preset, so series would be null
        // and the forEach below would throw.
        @SuppressWarnings("unchecked")
        Map<String, String[]> series = (Map<String, String[]>) new ChartSettingUtil().getFORMSETTINGMAP().get("qcqs_insbadrpt,1");
        // Prints each series name with the fourth element of its setting, in the map's entry
        // order.
        series.forEach((name, setting) -> System.out.println(name + " " + setting[3]));

        System.out.println("== record copied without id ==");
        DynamicObjectType type = new DynamicObjectType("qcp_inspbill").addPrimaryKey("id").addProperty("billno").addProperty("qty");
        DynamicObject from = new DynamicObject(type);
        from.set("id", 1001L);
        from.set("billno", "INS-0001");
        from.set("qty", 25);
        DynamicObject to = new DynamicObject(type);
        // Copies billno and qty but leaves id unset, so the loop below prints id as null.
        CopyUtil.copyPropertiesWithOutId(to, from);
        for (IDataEntityProperty property : type.getProperties()) {
            System.out.println(property.getName() + " = " + to.get(property.getName()));
        }

        System.out.println("== insertSelect t_demo_old -> t_demo_new ==");
        DBRoute route = new DBRoute("qmc");
        UpgradeSqlUtil.excuteSqlNoTransaction("CREATE TABLE t_demo_old (fid BIGINT PRIMARY KEY, fname VARCHAR(50))", route, null);
        UpgradeSqlUtil.excuteSqlNoTransaction("CREATE TABLE t_demo_new (fid BIGINT PRIMARY KEY, fname VARCHAR(50))", route, null);
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{1L, "ruler"});
        rows.add(new Object[]{2L, "gauge"});
        rows.add(new Object[]{3L, "caliper"});
        // On success the batch call empties the rows list it was given.
        UpgradeSqlUtil.excuteSqlBatch("example", "INSERT INTO t_demo_old (fid, fname) VALUES (?, ?)", route, rows);
        // Seeding fid 2 in the target means insertSelect adds only rows 1 and 3, the ones missing
        // by key.
        UpgradeSqlUtil.excuteSqlNoTransaction("INSERT INTO t_demo_new (fid, fname) VALUES (2, 'gauge')", route, null);
        // Mutable, because insertSelect can append a parent key field to this list.
        List<String> fields = new ArrayList<>(List.of("fid", "fname"));
        UpgradeResult result = UpgradeSqlUtil.insertSelect("example", "t_demo_old", "t_demo_new", "fid", fields, null, null, new HashMap<>());
        System.out.println("success = " + result.isSuccess() + ", log = " + result.getLog());
        // The filter text is appended right after the table name, hence its leading space;
        // try-with-resources closes the DataSet, and the expected output is 1 ruler, 2 gauge, 3
        // caliper.
        try (DataSet ds = UpgradeSqlUtil.queryDataSet("example", "fid, fname", "t_demo_new", " where fid > 0 order by fid")) {
            for (Row row : ds) {
                System.out.println(row.get("fid") + " " + row.get("fname"));
            }
        }
    }
}
