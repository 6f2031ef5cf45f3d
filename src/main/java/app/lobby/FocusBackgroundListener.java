/*
 * Swaps a container's background whenever its focus changes, using a card background that the
 * LoginView builds for the focused or unfocused state. The drawable is rebuilt on every focus
 * change rather than cached.
 */
package app.lobby;

import android.view.View;
import android.widget.LinearLayout;

public class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final int kind;
    public final LinearLayout container;
    public final LoginView factory;

    public FocusBackgroundListener(LinearLayout linearLayout, LoginView loginView, int n) {
        this.kind = n;
        this.container = linearLayout;
        this.factory = loginView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Both branches run identical steps, so any kind value gives the same behavior.
        switch (this.kind) {
            case 0: {
                CardBackgroundDrawable cardBackgroundDrawable = this.factory.createCardBackground(hasFocus);
                this.container.setBackground(cardBackgroundDrawable);
                return;
            }
            default: {
                CardBackgroundDrawable cardBackgroundDrawable = this.factory.createCardBackground(hasFocus);
                this.container.setBackground(cardBackgroundDrawable);
                return;
            }
        }
    }
}
