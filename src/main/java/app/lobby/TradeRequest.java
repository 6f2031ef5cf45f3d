package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A vote to switch the table to 8 rounds, as TradeSwitchView shows it: who asked, until when
 * (elapsedRealtime millis), the beans each side needs, an optional status text that replaces the
 * question, and what to do on either button.
 */
public final class TradeRequest {
    public final Context context;
    public final boolean fromOpponent;
    public final Number deadline;
    public final int beans;
    public final String statusText;
    public final Bitmap previewBitmap;
    public final boolean acceptEnabled;
    public final Runnable onAccept;
    public final Runnable onDecline;

    public TradeRequest(Context context, boolean fromOpponent, Number deadline, int beans, String statusText, Bitmap previewBitmap,
                        boolean acceptEnabled, Runnable onAccept, Runnable onDecline) {
        this.context = context;
        this.fromOpponent = fromOpponent;
        this.deadline = deadline;
        this.beans = beans;
        this.statusText = statusText;
        this.previewBitmap = previewBitmap;
        this.acceptEnabled = acceptEnabled;
        this.onAccept = onAccept;
        this.onDecline = onDecline;
    }

    public Context getContext() {
        return this.context;
    }
}
