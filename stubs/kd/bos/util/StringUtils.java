// Part of the stand-in for the kd.bos platform: string checks.
package kd.bos.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** Neither null, nor empty, nor the text "null". */
    public static boolean isNotNull(String str) {
        return isNotEmpty(str) && !"null".equalsIgnoreCase(str.trim());
    }
}
