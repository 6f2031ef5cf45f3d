/*
 * Every unhandled key event reaching this listener ends in a NullPointerException, since throw
 * null raises one.
 */
package app.lobby;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        throw null;
    }
}
