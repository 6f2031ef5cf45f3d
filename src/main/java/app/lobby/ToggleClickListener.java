package app.lobby;

import android.view.View;

/**
 * A tap on a switch, or anywhere on its row, flips the switch.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final ToggleSwitch toggle;
    public final int kind;

    public ToggleClickListener(ToggleSwitch toggle, int kind) {
        this.toggle = toggle;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.toggle.toggle();
    }
}
