package app.lobby;

import android.content.Context;
import android.widget.TextView;

/** A chat line shown over the board for a while, then hidden again. */
public class TextBubble extends TextView {
    public final Runnable hideTask = this::hide;

    public TextBubble(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public final void hide() {
        setVisibility(GONE);
    }

    /** Shows the text for the given seconds (at least one). */
    public static void show(TextBubble bubble, String text, double seconds) {
        bubble.removeCallbacks(bubble.hideTask);
        bubble.setText(text);
        bubble.setVisibility(VISIBLE);
        bubble.postDelayed(bubble.hideTask, (long) (Math.max(1.0d, seconds) * 1000.0d));
    }
}
