package app.lobby;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast with the given text and duration, for the caller to show.
 */
public final class BlockView {
    private BlockView() {
    }

    public static Toast toast(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
