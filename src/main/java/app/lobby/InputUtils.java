package app.lobby;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Hides the soft keyboard of a two-field dialog and moves focus to its column. */
public final class InputUtils {
    private InputUtils() {
    }

    public static void hideKeyboard(Context context, EditText first, EditText second, LinearLayout focusTarget) {
        LobbyUtils.hideKeyboard(context, first, second, focusTarget);
    }
}
