package app.lobby;

import android.view.View;

/** A click that runs its action only while no operation is in progress (working is false). */
public final class GuardedAction implements View.OnClickListener {
    public final FlagState working;
    public final ValueProvider action;
    public final int kind;

    public GuardedAction(FlagState working, ValueProvider action, int kind) {
        this.working = working;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (!this.working.value) this.action.getValue();
    }
}
