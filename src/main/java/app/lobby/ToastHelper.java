package app.lobby;

import android.content.Context;
import android.widget.Toast;

/**
 * Short text popup of the update screens; the duration is Toast's (0 short, 1 long).
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
