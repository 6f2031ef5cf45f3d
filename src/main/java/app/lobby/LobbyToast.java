/*
 * Wraps Toast.makeText in a static factory that cannot be instantiated; makeText only forwards to
 * make, and the returned Toast still has to be shown by the caller.
 */
package app.lobby;

import android.content.Context;
import android.widget.Toast;

/**
 * Short text popup; the duration is Toast's (0 short, 1 long).
 */
public final class LobbyToast {
    private LobbyToast() {
    }

    public static Toast make(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return make(context, text, duration);
    }
}
