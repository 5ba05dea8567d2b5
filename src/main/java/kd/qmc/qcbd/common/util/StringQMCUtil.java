package kd.qmc.qcbd.common.util;

/**
 * @Description 字符串工具类
 */
public class StringQMCUtil {

    private StringQMCUtil() {
    }

    /**
     * @Description 拼接页面缓存key，如 ("errormessage", "qty", "0") -> "errormessage_qty_0"
     * @param keys key的各部分
     * @return java.lang.String
     */
    public static String getCaheKey(String... keys) {
        return String.join("_", keys);
    }
}
