package app.lobby;

import android.widget.LinearLayout;

/** Focus look of a login dialog field row; the same as FocusBackgroundListener. */
public final class FieldFocusListener extends FocusBackgroundListener {
    public FieldFocusListener(LinearLayout row, LoginView loginView, int kind) {
        super(row, loginView, kind);
    }
}
