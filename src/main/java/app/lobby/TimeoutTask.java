package app.lobby;

/** Gives up waiting for a SubmitView's request: when it fires for the current request, the form is reset. */
public final class TimeoutTask implements Runnable {
    public final SubmitView view;
    public final int requestId;

    public TimeoutTask(SubmitView view, int requestId) {
        this.view = view;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        SubmitView view = this.view;
        if (view.requestId != this.requestId || view.timeoutTask != this) return;
        view.timeoutTask = null;
        view.waiting = false;
        view.busy = false;
        view.pendingRequest = null;
        view.updateState();
        if (view.isAttachedToWindow()) android.widget.Toast.makeText(view.getContext(), "请求超时，请稍后重试", 1).show();
    }
}
