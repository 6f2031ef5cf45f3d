/*
 * Constructs a ClickActionListener over the login view, button, email field and code holder; the
 * click handling itself lives in the superclass.
 */
package app.lobby;

import android.widget.EditText;
import android.widget.ImageButton;

/** The login dialog's hide-keyboard button; ClickActionListener mode 1. */
public final class HideKeyboardClickListener extends ClickActionListener {
    public HideKeyboardClickListener(LoginView loginView, ImageButton button, EditText emailInput, Splitter codeHolder) {
        super(loginView, button, emailInput, codeHolder);
    }
}
