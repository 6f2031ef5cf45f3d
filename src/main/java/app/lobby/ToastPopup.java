package app.lobby;

import android.content.Context;
import android.widget.Toast;

/**
 * Short text popups. The duration is Toast's: 0 short, 1 long.
 */
public final class ToastPopup {
    private ToastPopup() {
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
