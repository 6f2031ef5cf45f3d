/*
 * Cancellable with two cancel routines, chosen by the constructor and recorded in mode. The
 * guest-account routine sets a shared AtomicBoolean, removes a queued WeChatTask from the
 * manager's main handler and cancels whatever Cancellable a Splitter currently holds. The upload
 * routine runs only once: it clears the uploader's loading flag, cancels a pending step and
 * interrupts a worker thread. The untyped fields are cast back according to mode, so what each
 * field holds depends on the constructor that was used.
 */
package app.lobby;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelHandle implements Cancellable {
    public final int mode;
    public final Object state;
    public final Object host;
    public final Splitter holder;
    public final Object extra;

    public CancelHandle(AtomicBoolean atomicBoolean, Uploader uploader, Splitter splitter, Splitter threadHolder) {
        this.mode = 1;
        this.state = atomicBoolean;
        this.host = uploader;
        this.holder = splitter;
        this.extra = threadHolder;
    }

    public CancelHandle(TypedWrapper typedWrapper, GuestAccountManager guestAccountManager, WeChatTask weChatTask, Splitter splitter) {
        this.mode = 0;
        this.state = typedWrapper;
        this.host = guestAccountManager;
        this.extra = weChatTask;
        this.holder = splitter;
    }

    @Override // app.lobby.Cancellable
    public final void cancel() {
        switch (this.mode) {
            case 0:
                Splitter splitter = this.holder;
                AtomicBoolean atomicBoolean = (AtomicBoolean) ((TypedWrapper) this.state).target;
                GuestAccountManager guestAccountManager = (GuestAccountManager) this.host;
                atomicBoolean.set(true);
                Handler handler = guestAccountManager.mainHandler;
                WeChatTask weChatTask = (WeChatTask) this.extra;
                // Removing the posted task keeps it from running on the main thread once
                // cancellation has begun.
                handler.removeCallbacks(weChatTask);
                try {
                    Cancellable cancellable = (Cancellable) splitter.value;
                    if (cancellable != null) {
                        cancellable.cancel();
                        break;
                    }
                } catch (Throwable throwable) {
                    // A failure while cancelling the inner operation is passed to
                    // ResultUtils.toFailure, and the returned value is ignored.
                    ResultUtils.toFailure(throwable);
                }
                break;
            default:
                AtomicBoolean cancelled = (AtomicBoolean) this.state;
                // compareAndSet lets only the first call get through, and later calls do nothing.
                // The mode-0 branch above has no such guard and repeats every step on each call.
                if (cancelled.compareAndSet(false, true)) {
                    ((Uploader) this.host).loading.set(false);
                    Cancellable pending = (Cancellable) this.holder.value;
                    if (pending != null) {
                        pending.cancel();
                    }
                    Thread thread = (Thread) ((Splitter) this.extra).value;
                    if (thread != null) {
                        thread.interrupt();
                    }
                }
                break;
        }
    }
}
