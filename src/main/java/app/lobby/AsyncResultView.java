package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view that shows the outcome of one request; only the outcome of the current request id is
 * shown (ResultDeliveryTask checks it on the view's thread).
 */
public class AsyncResultView extends FrameLayout {
    public int requestId;
    public Outcome outcome;

    public AsyncResultView(Context context) {
        super(context);
    }

    public void deliver(int requestId, Outcome outcome) {
        if (requestId != this.requestId) return;
        this.outcome = outcome;
        invalidate();
    }
}
