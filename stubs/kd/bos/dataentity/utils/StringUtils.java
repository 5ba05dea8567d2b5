// Part of the stand-in for the kd.bos platform: string checks.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.isBlank();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
