/*
 * Runnable that holds a TableView, an index and a flag, and on run passes the index and flag to
 * scheduleReveal on that view; whatever mode holds, run makes the same call.
 */
package app.lobby;

public final class DeferredInvoker implements Runnable {
    public final TableView target;
    public final int index;
    public final boolean flag;
    public final int mode;

    public DeferredInvoker(TableView target, int index, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.scheduleReveal(this.index, this.flag);
                break;
            default:
                this.target.scheduleReveal(this.index, this.flag);
                break;
        }
    }
}
