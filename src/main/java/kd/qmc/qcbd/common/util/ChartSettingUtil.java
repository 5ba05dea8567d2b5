/*
 * Builds a fixed set of read-only lookup tables that configure quality-report charts, and builds
 * them once per instance. Series tables map a localized series label to a five-string setting
 * array whose fourth element is a color from a shared palette. Axis tables map numeric string
 * codes to localized axis labels. Two dispatch tables then pick among these tables by report form
 * id: the series one by form id, sometimes with a ",1" or ",2" suffix, and the axis one by bare
 * form id. The constructor must fill every series and axis table before the dispatch tables that
 * reference them.
 */
package kd.qmc.qcbd.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * Holds instance state only; each construction rebuilds every table and resolves every label
 * through ResManager again, so the labels follow the language in effect at that moment.
 */
public class ChartSettingUtil {

    /**
     * Shared palette of 20 hex colors. Series tables take colors by index starting from 0, so a
     * table following this pattern can hold at most 20 series before an INITCOLOR lookup throws
     * ArrayIndexOutOfBoundsException; IHSCS, the largest, uses indices 0 to 15.
     */
    private static final String[] INITCOLOR =
        new String[] {"#56A4FF", "#2EC6C8", "#9987F0", "#FB6490", "#97CE68", "#F28E2B", "#F8CC57", "#84A2FB", "#26B175",
            "#5C8AEA", "#5ADCAC", "#E15759", "#F98AAA", "#BFDDFF", "#B2DE8D", "#88BFFF", "#D66FC2", "#F0787A",
            "#BCB2F0", "#A7B5D3",};

    /**
     * The order of calls matters: setFORMSETTINGMAP reads IHSCS, IQM, IBRBAT, IBRQTY and BGRQTY,
     * and the two axis dispatch setters read the axis tables, so those fields must already be
     * assigned. Moving a dispatch setter earlier would store null values, which HashMap accepts,
     * and lookups would then return null instead of a table.
     */
    public ChartSettingUtil() {
        setIHSCS();
        setIQM();
        setIBRBAT();
        setIBRQTY();
        setBGRQTY();
        // Must follow the five series setters above, because it stores the references those fields
        // hold at this moment.
        setFORMSETTINGMAP();
        setIHSXS();
        setSALEIHSXS();
        setINVBALIHSXS();
        setMANUIHSXS();
        setMANUOPIHSXS();
        setIBR();
        setSIBR();
        setBGR();
        setBDR();
        setSALEBDR();
        setINVBALBDR();
        setMANUBDR();
        setMANUOPBDR();
        // Runs after every axis setter it depends on, from setIHSIXS through setMANUOPBDR.
        setXAXISSELECTMAP();
        setMANUXAXISSELECTMAP();
    }

    /**
     * Series settings keyed by localized label; FORMSETTINGMAP selects this table for the four
     * form ids ending in insquarpt.
     */
    private Map<String, String[]> IHSCS;

    /**
     * Each value has the form {"A" or "B", "false", flag, color, flag}. Only four entries have a
     * fifth element of "true": the two batch counts, the batch pass-rate target and the batch pass
     * rate.
     */
    private void setIHSCS() {
        // LinkedHashMap keeps insertion order, so iteration lists the series in the order they are
        // put below. The capacity 10 is only a starting size, and the map grows to hold its 16
        // entries.
        Map<String, String[]> map = new LinkedHashMap<>(10);
        // Keys are the strings loadKDString returns for resource key ChartSettingUtil_n in project
        // qmc-qcbd-common, with the Chinese text as given. A caller matching a label must use the
        // same resolved text. If two resolved labels were equal, the later put would replace the
        // earlier entry.
        map.put(ResManager.loadKDString("检验批次", "ChartSettingUtil_0", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[0], "true"});
        map.put(ResManager.loadKDString("合格批次", "ChartSettingUtil_1", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[1], "true"});
        map.put(ResManager.loadKDString("不良批次", "ChartSettingUtil_2", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[2], "false"});
        map.put(ResManager.loadKDString("批合格率目标值", "ChartSettingUtil_3", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[3], "true"});
        map.put(ResManager.loadKDString("批合格率", "ChartSettingUtil_4", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[4], "true"});
        map.put(ResManager.loadKDString("批不良率目标值", "ChartSettingUtil_5", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[5], "false"});
        map.put(ResManager.loadKDString("批不良率", "ChartSettingUtil_6", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[6], "false"});
        map.put(ResManager.loadKDString("检验数量", "ChartSettingUtil_7", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[7], "false"});
        map.put(ResManager.loadKDString("合格数量", "ChartSettingUtil_8", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[8], "false"});
        map.put(ResManager.loadKDString("不良数量", "ChartSettingUtil_9", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[9], "false"});
        map.put(ResManager.loadKDString("产品合格率目标值", "ChartSettingUtil_10", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[10], "false"});
        map.put(ResManager.loadKDString("产品合格率", "ChartSettingUtil_11", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[11], "false"});
        map.put(ResManager.loadKDString("产品不良率目标值", "ChartSettingUtil_12", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[12], "false"});
        map.put(ResManager.loadKDString("产品不良率", "ChartSettingUtil_13", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[13], "false"});
        // The two PPM entries are "B" entries with a third element of "false", unlike every other
        // "B" entry in this table.
        map.put(ResManager.loadKDString("PPM目标值", "ChartSettingUtil_14", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "false", INITCOLOR[14], "false"});
        map.put(ResManager.loadKDString("PPM实际值", "ChartSettingUtil_15", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "false", INITCOLOR[15], "false"});
        // The wrapped view throws UnsupportedOperationException on put or remove. FORMSETTINGMAP
        // stores this same wrapped instance, so the getter and the dispatch map hand out one
        // object.
        IHSCS = Collections.unmodifiableMap(map);
    }

    /**
     * Returns the shared read-only table; every caller of this object sees the same instance.
     */
    public Map<String, String[]> getIHSCS() {
        return IHSCS;
    }

    /**
     * FORMSETTINGMAP selects this table only through the ",1" keys for qcqs_inc_qual_rpt and
     * qcqs_sup_nc_qual_rpt.
     */
    private Map<String, String[]> IQM;

    /**
     * Holds 14 entries with colors INITCOLOR[0] to [13]. Every "A" entry has a fifth element of
     * "false", and every "B" entry except the PPM pair has "true" as both its third and fifth
     * elements.
     */
    private void setIQM() {
        Map<String, String[]> map = new LinkedHashMap<>(10);
        map.put(ResManager.loadKDString("检验批次", "ChartSettingUtil_0", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[0], "false"});
        map.put(ResManager.loadKDString("合格批次", "ChartSettingUtil_1", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[1], "false"});
        map.put(ResManager.loadKDString("不良批次", "ChartSettingUtil_2", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[2], "false"});
        // Resource key ChartSettingUtil_16 appears only here. Shared keys resolve to the same
        // labels as in IHSCS, but colors can differ: 批合格率 is INITCOLOR[4] in both tables, while
        // 批不良率 is INITCOLOR[5] here and INITCOLOR[6] in IHSCS.
        map.put(ResManager.loadKDString("批目标值", "ChartSettingUtil_16", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[3], "true"});
        map.put(ResManager.loadKDString("批合格率", "ChartSettingUtil_4", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[4], "true"});
        map.put(ResManager.loadKDString("批不良率", "ChartSettingUtil_6", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[5], "true"});
        map.put(ResManager.loadKDString("检验数量", "ChartSettingUtil_7", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[6], "false"});
        map.put(ResManager.loadKDString("合格数量", "ChartSettingUtil_8", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[7], "false"});
        map.put(ResManager.loadKDString("不良数量", "ChartSettingUtil_9", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[8], "false"});
        map.put(ResManager.loadKDString("目标值", "ChartSettingUtil_17", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[9], "true"});
        map.put(ResManager.loadKDString("合格率", "ChartSettingUtil_18", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[10], "true"});
        map.put(ResManager.loadKDString("不良率", "ChartSettingUtil_19", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[11], "true"});
        map.put(ResManager.loadKDString("PPM目标值", "ChartSettingUtil_14", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "false", INITCOLOR[12], "false"});
        map.put(ResManager.loadKDString("PPM实际值", "ChartSettingUtil_15", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "false", INITCOLOR[13], "false"});
        IQM = Collections.unmodifiableMap(map);
    }

    public Map<String, String[]> getIQM() {
        return IQM;
    }

    /**
     * Batch-based defect series, selected by FORMSETTINGMAP for the ",1" variants of the four
     * insbadrpt forms and for qcqs_supinsbadrpt,1 and qcqs_customerbadrpt,1.
     */
    private Map<String, String[]> IBRBAT;

    /**
     * Holds four entries, each with a fifth element of "true". The two "A" counts take
     * INITCOLOR[0] and [1], and the two "B" rates take [2] and [3].
     */
    private void setIBRBAT() {
        Map<String, String[]> map = new LinkedHashMap<>(10);
        map.put(ResManager.loadKDString("检验批次", "ChartSettingUtil_0", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[0], "true"});
        map.put(ResManager.loadKDString("不良批次", "ChartSettingUtil_2", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[1], "true"});
        map.put(ResManager.loadKDString("不良率", "ChartSettingUtil_19", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[2], "true"});
        map.put(ResManager.loadKDString("累计不良占比", "ChartSettingUtil_20", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[3], "true"});
        IBRBAT = Collections.unmodifiableMap(map);
    }

    public Map<String, String[]> getIBRBAT() {
        return IBRBAT;
    }

    /**
     * Counterpart of IBRBAT that keeps the same rate labels and colors but uses quantity labels
     * for the first two series. The ",2" keys select it, so for one form the suffix switches the
     * counts from batches to quantities.
     */
    private Map<String, String[]> IBRQTY;

    private void setIBRQTY() {
        Map<String, String[]> map = new LinkedHashMap<>(10);
        map.put(ResManager.loadKDString("检验数量", "ChartSettingUtil_7", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[0], "true"});
        map.put(ResManager.loadKDString("不良数量", "ChartSettingUtil_9", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[1], "true"});
        map.put(ResManager.loadKDString("不良率", "ChartSettingUtil_19", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[2], "true"});
        map.put(ResManager.loadKDString("累计不良占比", "ChartSettingUtil_20", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[3], "true"});
        IBRQTY = Collections.unmodifiableMap(map);
    }

    public Map<String, String[]> getIBRQTY() {
        return IBRQTY;
    }

    /**
     * Selected for the four insbadealrpt forms, for qcqs_handmethedrpt and for qcqs_badgrouprpt,1.
     */
    private Map<String, String[]> BGRQTY;

    /**
     * Only the 不良占比 entry has a fifth element of "false"; the other two have "true".
     */
    private void setBGRQTY() {
        Map<String, String[]> map = new LinkedHashMap<>(10);
        map.put(ResManager.loadKDString("不良数量", "ChartSettingUtil_9", "qmc-qcbd-common", new Object[0]),
            new String[] {"A", "false", "false", INITCOLOR[0], "true"});
        map.put(ResManager.loadKDString("不良占比", "ChartSettingUtil_21", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[1], "false"});
        map.put(ResManager.loadKDString("累计不良占比", "ChartSettingUtil_20", "qmc-qcbd-common", new Object[0]),
            new String[] {"B", "false", "true", INITCOLOR[2], "true"});
        BGRQTY = Collections.unmodifiableMap(map);
    }

    public Map<String, String[]> getBGRQTY() {
        return BGRQTY;
    }

    /**
     * Values are typed Object, so a caller must cast a looked-up value back to Map<String,
     * String[]> before reading series settings.
     */
    private Map<String, Object> FORMSETTINGMAP;

    /**
     * Keys are form ids, some with ",1" or ",2" appended. For example, "qcqs_insbadrpt,2" returns
     * IBRQTY, whose first key is the ChartSettingUtil_7 label, while the bare "qcqs_insbadrpt" has
     * no entry here and get returns null.
     */
    private void setFORMSETTINGMAP() {
        // A plain HashMap, so the iteration order of form ids is unspecified; only a get by key
        // gives a defined result.
        Map<String, Object> map = new HashMap<>(10);
        map.put("qcqs_insquarpt", IHSCS);
        map.put("qcqs_saleinsquarpt", IHSCS);
        map.put("qcqs_invbalinsquarpt", IHSCS);
        map.put("qcqs_manuinsquarpt", IHSCS);
        map.put("qcqs_insbadealrpt", BGRQTY);
        map.put("qcqs_saleinsbadealrpt", BGRQTY);
        map.put("qcqs_invbalinsbadealrpt", BGRQTY);
        map.put("qcqs_manuinsbadealrpt", BGRQTY);
        map.put("qcqs_handmethedrpt", BGRQTY);
        // The two quality-rate forms have only a ",1" variant, so a ",2" lookup for them returns
        // null.
        map.put("qcqs_inc_qual_rpt,1", IQM);
        map.put("qcqs_sup_nc_qual_rpt,1", IQM);
        map.put("qcqs_insbadrpt,1", IBRBAT);
        map.put("qcqs_saleinsbadrpt,1", IBRBAT);
        map.put("qcqs_invbalinsbadrpt,1", IBRBAT);
        map.put("qcqs_manuinsbadrpt,1", IBRBAT);
        // The same four form ids as the ",1" block above, now pointing at the quantity table.
        map.put("qcqs_insbadrpt,2", IBRQTY);
        map.put("qcqs_saleinsbadrpt,2", IBRQTY);
        map.put("qcqs_invbalinsbadrpt,2", IBRQTY);
        map.put("qcqs_manuinsbadrpt,2", IBRQTY);
        map.put("qcqs_supinsbadrpt,1", IBRBAT);
        map.put("qcqs_customerbadrpt,1", IBRBAT);
        map.put("qcqs_supinsbadrpt,2", IBRQTY);
        map.put("qcqs_customerbadrpt,2", IBRQTY);
        map.put("qcqs_badgrouprpt,1", BGRQTY);
        // Many keys share one table instance; every value here is the same object that the
        // matching getter returns.
        FORMSETTINGMAP = Collections.unmodifiableMap(map);
    }

    /**
     * Callers compose the lookup key themselves, including the suffix where one applies.
     */
    public Map<String, Object> getFORMSETTINGMAP() {
        return FORMSETTINGMAP;
    }

    /**
     * Axis options keyed by the strings "1" to "9": codes 1 to 3 are year, month and day, and
     * codes 4 to 9 are grouping dimensions.
     */
    private Map<String, String> IHSXS;

    /**
     * Differs from the other *IHSXS tables only at code "8", which here uses the
     * ChartSettingUtil_29 label.
     */
    private void setIHSXS() {
        Map<String, String> map = new LinkedHashMap<>(5);
        // Keys are strings, so a lookup must pass "1", not the integer 1.
        map.put("1", ResManager.loadKDString("年", "ChartSettingUtil_22", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("月", "ChartSettingUtil_23", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("日", "ChartSettingUtil_24", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("质检组织", "ChartSettingUtil_25", "qmc-qcbd-common", new Object[0]));
        map.put("5", ResManager.loadKDString("申请组织", "ChartSettingUtil_26", "qmc-qcbd-common", new Object[0]));
        map.put("6", ResManager.loadKDString("物料分类", "ChartSettingUtil_27", "qmc-qcbd-common", new Object[0]));
        map.put("7", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        map.put("8", ResManager.loadKDString("供应商", "ChartSettingUtil_29", "qmc-qcbd-common", new Object[0]));
        map.put("9", ResManager.loadKDString("质检员", "ChartSettingUtil_30", "qmc-qcbd-common", new Object[0]));
        IHSXS = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getIHSXS() {
        return IHSXS;
    }

    private Map<String, String> SALEIHSXS;

    /**
     * Same codes as IHSXS except code "8", which uses the ChartSettingUtil_31 label.
     */
    private void setSALEIHSXS() {
        Map<String, String> map = new LinkedHashMap<>(5);
        map.put("1", ResManager.loadKDString("年", "ChartSettingUtil_22", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("月", "ChartSettingUtil_23", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("日", "ChartSettingUtil_24", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("质检组织", "ChartSettingUtil_25", "qmc-qcbd-common", new Object[0]));
        map.put("5", ResManager.loadKDString("申请组织", "ChartSettingUtil_26", "qmc-qcbd-common", new Object[0]));
        map.put("6", ResManager.loadKDString("物料分类", "ChartSettingUtil_27", "qmc-qcbd-common", new Object[0]));
        map.put("7", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        map.put("8", ResManager.loadKDString("客户", "ChartSettingUtil_31", "qmc-qcbd-common", new Object[0]));
        map.put("9", ResManager.loadKDString("质检员", "ChartSettingUtil_30", "qmc-qcbd-common", new Object[0]));
        SALEIHSXS = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getSALEIHSXS() {
        return SALEIHSXS;
    }

    private Map<String, String> INVBALIHSXS;

    /**
     * Same codes as IHSXS except code "8", which uses the ChartSettingUtil_32 label.
     */
    private void setINVBALIHSXS() {
        Map<String, String> map = new LinkedHashMap<>(5);
        map.put("1", ResManager.loadKDString("年", "ChartSettingUtil_22", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("月", "ChartSettingUtil_23", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("日", "ChartSettingUtil_24", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("质检组织", "ChartSettingUtil_25", "qmc-qcbd-common", new Object[0]));
        map.put("5", ResManager.loadKDString("申请组织", "ChartSettingUtil_26", "qmc-qcbd-common", new Object[0]));
        map.put("6", ResManager.loadKDString("物料分类", "ChartSettingUtil_27", "qmc-qcbd-common", new Object[0]));
        map.put("7", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        map.put("8", ResManager.loadKDString("仓库", "ChartSettingUtil_32", "qmc-qcbd-common", new Object[0]));
        map.put("9", ResManager.loadKDString("质检员", "ChartSettingUtil_30", "qmc-qcbd-common", new Object[0]));
        INVBALIHSXS = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getINVBALIHSXS() {
        return INVBALIHSXS;
    }

    private Map<String, String> MANUIHSXS;

    /**
     * Same codes as IHSXS except code "8", which uses the ChartSettingUtil_33 label.
     */
    private void setMANUIHSXS() {
        Map<String, String> map = new LinkedHashMap<>(5);
        map.put("1", ResManager.loadKDString("年", "ChartSettingUtil_22", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("月", "ChartSettingUtil_23", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("日", "ChartSettingUtil_24", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("质检组织", "ChartSettingUtil_25", "qmc-qcbd-common", new Object[0]));
        map.put("5", ResManager.loadKDString("申请组织", "ChartSettingUtil_26", "qmc-qcbd-common", new Object[0]));
        map.put("6", ResManager.loadKDString("物料分类", "ChartSettingUtil_27", "qmc-qcbd-common", new Object[0]));
        map.put("7", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        map.put("8", ResManager.loadKDString("生产部门", "ChartSettingUtil_33", "qmc-qcbd-common", new Object[0]));
        map.put("9", ResManager.loadKDString("质检员", "ChartSettingUtil_30", "qmc-qcbd-common", new Object[0]));
        MANUIHSXS = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getMANUIHSXS() {
        return MANUIHSXS;
    }

    private Map<String, String> MANUOPIHSXS;

    /**
     * Extends the nine-code layout to 12 codes, with a different label at "8". Keys stay strings,
     * so "10" to "12" come after "9" in insertion order, not in string sort order where "10" would
     * precede "2".
     */
    private void setMANUOPIHSXS() {
        Map<String, String> map = new LinkedHashMap<>(5);
        map.put("1", ResManager.loadKDString("年", "ChartSettingUtil_22", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("月", "ChartSettingUtil_23", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("日", "ChartSettingUtil_24", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("质检组织", "ChartSettingUtil_25", "qmc-qcbd-common", new Object[0]));
        map.put("5", ResManager.loadKDString("申请组织", "ChartSettingUtil_26", "qmc-qcbd-common", new Object[0]));
        map.put("6", ResManager.loadKDString("物料分类", "ChartSettingUtil_27", "qmc-qcbd-common", new Object[0]));
        map.put("7", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        map.put("8", ResManager.loadKDString("工作中心", "ChartSettingUtil_34", "qmc-qcbd-common", new Object[0]));
        map.put("9", ResManager.loadKDString("质检员", "ChartSettingUtil_30", "qmc-qcbd-common", new Object[0]));
        map.put("10", ResManager.loadKDString("生产车间", "ChartSettingUtil_35", "qmc-qcbd-common", new Object[0]));
        map.put("11", ResManager.loadKDString("工序", "ChartSettingUtil_36", "qmc-qcbd-common", new Object[0]));
        // Code "12" uses resource key ChartSettingUtil_42, not the ChartSettingUtil_33 key that
        // MANUIHSXS uses for the same Chinese text.
        map.put("12", ResManager.loadKDString("生产部门", "ChartSettingUtil_42", "qmc-qcbd-common", new Object[0]));
        MANUOPIHSXS = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getMANUOPIHSXS() {
        return MANUOPIHSXS;
    }

    /**
     * Two options: material as "1" and material category as "2". XAXISSELECTMAP gives this table
     * to the four insbadrpt forms and to qcqs_inc_qual_rpt.
     */
    private Map<String, String> IBR;

    private void setIBR() {
        Map<String, String> map = new LinkedHashMap<>(5);
        map.put("1", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("物料分类", "ChartSettingUtil_27", "qmc-qcbd-common", new Object[0]));
        IBR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getIBR() {
        return IBR;
    }

    /**
     * Two options, supplier and supplier plus material, used for qcqs_supinsbadrpt,
     * qcqs_customerbadrpt and qcqs_sup_nc_qual_rpt.
     */
    private Map<String, String> SIBR;

    private void setSIBR() {
        Map<String, String> map = new LinkedHashMap<>(5);
        map.put("1", ResManager.loadKDString("供应商", "ChartSettingUtil_29", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("供应商+物料", "ChartSettingUtil_37", "qmc-qcbd-common", new Object[0]));
        SIBR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getSIBR() {
        return SIBR;
    }

    /**
     * Three options, each starting from the defect category; selected for qcqs_handmethedrpt and
     * qcqs_badgrouprpt.
     */
    private Map<String, String> BGR;

    private void setBGR() {
        Map<String, String> map = new LinkedHashMap<>(5);
        map.put("1", ResManager.loadKDString("不良问题分类", "ChartSettingUtil_38", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("不良问题分类+物料", "ChartSettingUtil_39", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("不良问题分类+供应商", "ChartSettingUtil_40", "qmc-qcbd-common", new Object[0]));
        BGR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getBGR() {
        return BGR;
    }

    /**
     * Codes "1", "2" and "4" match SALEBDR, INVBALBDR and MANUBDR; only code "3" changes between
     * these tables, and here it is supplier.
     */
    private Map<String, String> BDR;

    private void setBDR() {
        Map<String, String> map = new LinkedHashMap<>(6);
        map.put("1", ResManager.loadKDString("不良问题分类", "ChartSettingUtil_38", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("不良处理方式", "ChartSettingUtil_41", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("供应商", "ChartSettingUtil_29", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        BDR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getBDR() {
        return BDR;
    }

    private Map<String, String> SALEBDR;

    /**
     * Same layout as BDR, with customer at code "3".
     */
    private void setSALEBDR() {
        Map<String, String> map = new LinkedHashMap<>(6);
        map.put("1", ResManager.loadKDString("不良问题分类", "ChartSettingUtil_38", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("不良处理方式", "ChartSettingUtil_41", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("客户", "ChartSettingUtil_31", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        SALEBDR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getSALEBDR() {
        return SALEBDR;
    }

    private Map<String, String> INVBALBDR;

    /**
     * Same layout as BDR, with warehouse at code "3".
     */
    private void setINVBALBDR() {
        Map<String, String> map = new LinkedHashMap<>(6);
        map.put("1", ResManager.loadKDString("不良问题分类", "ChartSettingUtil_38", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("不良处理方式", "ChartSettingUtil_41", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("仓库", "ChartSettingUtil_32", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        INVBALBDR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getINVBALBDR() {
        return INVBALBDR;
    }

    private Map<String, String> MANUBDR;

    /**
     * Same layout as BDR, with the ChartSettingUtil_33 production department label at code "3".
     */
    private void setMANUBDR() {
        Map<String, String> map = new LinkedHashMap<>(6);
        map.put("1", ResManager.loadKDString("不良问题分类", "ChartSettingUtil_38", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("不良处理方式", "ChartSettingUtil_41", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("生产部门", "ChartSettingUtil_33", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        MANUBDR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getMANUBDR() {
        return MANUBDR;
    }

    private Map<String, String> MANUOPBDR;

    /**
     * Codes "1" to "4" follow the BDR layout, with work center at "3". Codes "5" to "7" then add
     * workshop, process and the ChartSettingUtil_42 production department label.
     */
    private void setMANUOPBDR() {
        Map<String, String> map = new LinkedHashMap<>(6);
        map.put("1", ResManager.loadKDString("不良问题分类", "ChartSettingUtil_38", "qmc-qcbd-common", new Object[0]));
        map.put("2", ResManager.loadKDString("不良处理方式", "ChartSettingUtil_41", "qmc-qcbd-common", new Object[0]));
        map.put("3", ResManager.loadKDString("工作中心", "ChartSettingUtil_34", "qmc-qcbd-common", new Object[0]));
        map.put("4", ResManager.loadKDString("物料", "ChartSettingUtil_28", "qmc-qcbd-common", new Object[0]));
        map.put("5", ResManager.loadKDString("生产车间", "ChartSettingUtil_35", "qmc-qcbd-common", new Object[0]));
        map.put("6", ResManager.loadKDString("工序", "ChartSettingUtil_36", "qmc-qcbd-common", new Object[0]));
        map.put("7", ResManager.loadKDString("生产部门", "ChartSettingUtil_42", "qmc-qcbd-common", new Object[0]));
        MANUOPBDR = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getMANUOPBDR() {
        return MANUOPBDR;
    }

    /**
     * Axis options keyed by bare form id, without the ",1" or ",2" suffix that FORMSETTINGMAP
     * uses; forms can share one axis table.
     */
    private Map<String, Map<String, String>> XAXISSELECTMAP;

    /**
     * For example, "qcqs_manuinsquarpt" yields MANUOPIHSXS with 12 codes, "qcqs_insquarpt" yields
     * IHSXS with 9 codes, and an unknown form id returns null.
     */
    private void setXAXISSELECTMAP() {
        Map<String, Map<String, String>> map = new HashMap<>(10);
        map.put("qcqs_insquarpt", IHSXS);
        map.put("qcqs_saleinsquarpt", SALEIHSXS);
        map.put("qcqs_invbalinsquarpt", INVBALIHSXS);
        // The manufacturing quantity form takes the 12-code MANUOPIHSXS table, and the
        // manufacturing bad-deal form below takes MANUOPBDR.
        map.put("qcqs_manuinsquarpt", MANUOPIHSXS);
        map.put("qcqs_insbadealrpt", BDR);
        map.put("qcqs_saleinsbadealrpt", SALEBDR);
        map.put("qcqs_invbalinsbadealrpt", INVBALBDR);
        map.put("qcqs_manuinsbadealrpt", MANUOPBDR);
        map.put("qcqs_handmethedrpt", BGR);
        map.put("qcqs_insbadrpt", IBR);
        map.put("qcqs_saleinsbadrpt", IBR);
        map.put("qcqs_invbalinsbadrpt", IBR);
        map.put("qcqs_manuinsbadrpt", IBR);
        map.put("qcqs_supinsbadrpt", SIBR);
        map.put("qcqs_customerbadrpt", SIBR);
        map.put("qcqs_inc_qual_rpt", IBR);
        map.put("qcqs_sup_nc_qual_rpt", SIBR);
        map.put("qcqs_badgrouprpt", BGR);
        XAXISSELECTMAP = Collections.unmodifiableMap(map);
    }

    /**
     * The outer map is read-only, and each inner table is also an unmodifiable view because its
     * setter wrapped it.
     */
    public Map<String, Map<String, String>> getXAXISSELECTMAP() {
        return XAXISSELECTMAP;
    }

    /**
     * One-entry axis map for qcqs_manuinsbadrpt; its value is the same IBR instance that
     * XAXISSELECTMAP returns for that id.
     */
    private Map<String, Map<String, String>> MANUXAXISSELECTMAP;

    /**
     * Must run after setIBR; a lookup of any other form id in this map returns null.
     */
    private void setMANUXAXISSELECTMAP() {
        Map<String, Map<String, String>> map = new HashMap<>(10);
        map.put("qcqs_manuinsbadrpt", IBR);
        MANUXAXISSELECTMAP = Collections.unmodifiableMap(map);
    }

    /**
     * Returns the shared read-only map built in the constructor.
     */
    public Map<String, Map<String, String>> getMANUXAXISSELECTMAP() {
        return MANUXAXISSELECTMAP;
    }

}
