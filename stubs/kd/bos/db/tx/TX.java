// Part of the stand-in for the kd.bos platform: transactions of the current thread.
package kd.bos.db.tx;

public class TX {

    /** Starts a transaction, or joins the one this thread already has. */
    public static TXHandle required(String key) {
        return TXHandle.begin();
    }
}
