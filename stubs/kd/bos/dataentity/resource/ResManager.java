// Part of the stand-in for the kd.bos platform: resource texts, no translations here.
package kd.bos.dataentity.resource;

public class ResManager {

    /** Returns the default text: the stand-in holds no other languages. */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
