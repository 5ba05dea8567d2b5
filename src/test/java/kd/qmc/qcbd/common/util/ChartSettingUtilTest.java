/*
 * Checks the chart presets ChartSettingUtil exposes: series settings looked up by form key plus
 * comma and number, and x-axis options looked up by form key, including entry order and keys with
 * no entry.
 */
package kd.qmc.qcbd.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ChartSettingUtilTest {

    private final ChartSettingUtil util = new ChartSettingUtil();

    @SuppressWarnings("unchecked")
    private Map<String, String[]> series(String formKey) {
        return (Map<String, String[]>) util.getFORMSETTINGMAP().get(formKey);
    }

    @Test
    void seriesPresetsByFormKey() {
        Map<String, String[]> batches = series("qcqs_insbadrpt,1");
        // Comparing key lists rather than maps pins the insertion order.
        assertEquals(List.of("检验批次", "不良批次", "不良率", "累计不良占比"), new ArrayList<>(batches.keySet()));
        // Each series setting is five strings, and index 3 is what the example program prints.
        assertArrayEquals(new String[]{"A", "false", "false", "#56A4FF", "true"}, batches.get("检验批次"));
        assertEquals("#FB6490", batches.get("累计不良占比")[3]);
        assertEquals(List.of("检验数量", "不良数量", "不良率", "累计不良占比"), new ArrayList<>(series("qcqs_insbadrpt,2").keySet()));
        assertEquals("#2EC6C8", series("qcqs_insbadrpt,2").get("不良数量")[3]);
        // Without the comma suffix there is no preset.
        assertNull(series("qcqs_insbadrpt"));
        assertEquals(16, series("qcqs_manuinsquarpt").size());
    }

    @Test
    void xAxisOptionsByFormKey() {
        Map<String, String> manu = util.getXAXISSELECTMAP().get("qcqs_manuinsquarpt");
        assertEquals(12, manu.size());
        assertEquals("生产部门", manu.get("12"));
        // Keys follow insertion order, not string order, which would place 10 right after 1.
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), new ArrayList<>(manu.keySet()));
        assertEquals("客户", util.getXAXISSELECTMAP().get("qcqs_saleinsquarpt").get("8"));
        // Map.of equality ignores order, so only the two entries are checked here.
        assertEquals(Map.of("1", "物料", "2", "物料分类"), util.getMANUXAXISSELECTMAP().get("qcqs_manuinsbadrpt"));
        assertNull(util.getMANUXAXISSELECTMAP().get("qcqs_insbadrpt"));
    }
}
