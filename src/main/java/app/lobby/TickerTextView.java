package app.lobby;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The support entry's badge: while visible it reads the customer-support notices every 5 seconds
 * (DeferredTask2 kind 3 starts one read at a time through SwitchTask kind 2) and shows the unread
 * count. A failed read keeps the last count.
 */
public final class TickerTextView extends TextView implements Transformer2 {
    /** The player the reads are made for; null or the preview id means no reads. */
    public final String playerId;
    /** Created on the first read and reused after. */
    public SupportClient client;
    /** True while a read is running, so a second one does not start. */
    public boolean requested;
    public boolean visible;
    /** When this view began polling; results are tagged with it. */
    public final long startTime = System.currentTimeMillis();
    public int unread;
    public final DeferredTask2 poller;

    public TickerTextView(Context context, String playerId) {
        super(context);
        this.playerId = playerId;
        this.poller = new DeferredTask2(context, this, 3, false);
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        visible = true;
        removeCallbacks(poller);
        post(poller);
    }

    @Override
    protected void onDetachedFromWindow() {
        visible = false;
        removeCallbacks(poller);
        super.onDetachedFromWindow();
    }

    /** Receives the result of one notices read: a SystemNoticeSnapshot, or a Throwable. */
    @Override
    public Object transform(Object result) {
        requested = false;
        if (result instanceof SystemNoticeSnapshot) {
            unread = ((SystemNoticeSnapshot) result).unread;
            setText(unread > 99 ? "99+" : String.valueOf(unread));
            setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
        return UnitObject.INSTANCE;
    }
}
