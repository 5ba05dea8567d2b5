// Part of the stand-in for the kd.bos platform: raised before an operation runs; it may be cancelled.
package kd.bos.form.events;

public class BeforeDoOperationEventArgs {

    private boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
