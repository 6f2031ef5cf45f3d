package app.lobby;

import android.view.View;

/** Runs a ValueProvider on click. kind tells the call sites apart; every kind runs the action. */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final ValueProvider action;

    public ActionClickListener2(int kind, ValueProvider action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.getValue();
    }
}
