/*
 * Cancels work in one of two ways, picked by a kind fixed at construction. Kinds 0 and 1 set an
 * AtomicBoolean flag and post a DelayedClearTask of the same kind, carrying a string, to
 * WechatShare's main handler. Any other kind sets a FlagState and cancels the Cancellable held in
 * a Splitter's pattern field, if one is present.
 */
package app.lobby;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CancellableWrapper implements Cancellable {
    public final int kind;
    /**
     * first and second are typed only as Serializable and are cast according to kind, so a wrong
     * pairing throws ClassCastException on cancel.
     */
    public final Serializable first;
    public final Serializable second;

    public CancellableWrapper(Serializable serializable, Serializable serializable2, int i) {
        this.kind = i;
        this.first = serializable;
        this.second = serializable2;
    }

    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
                ((AtomicBoolean) this.first).set(true);
                WechatShare.mainHandler.post(new DelayedClearTask(0, (String) this.second));
                return;
            case 1:
                ((AtomicBoolean) this.first).set(true);
                WechatShare.mainHandler.post(new DelayedClearTask(1, (String) this.second));
                return;
            default:
                ((FlagState) this.first).value = true;
                Cancellable cancellable = (Cancellable) ((Splitter) this.second).pattern;
                if (cancellable != null) {
                    cancellable.cancel();
                    return;
                }
                return;
        }
    }
}
