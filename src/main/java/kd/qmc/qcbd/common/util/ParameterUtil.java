package kd.qmc.qcbd.common.util;

/**
 * @Description 参数工具类
 */
public class ParameterUtil {

    private ParameterUtil() {
    }

    /**
     * @Description 获取质量管理系统参数，读取JVM系统属性 "group.key"
     * @param group 参数分组
     * @param key 参数key
     * @return java.lang.String 未设置时为null
     */
    public static String getQmcSystemProp(String group, String key) {
        return System.getProperty(group + "." + key);
    }
}
