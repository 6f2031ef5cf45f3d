/*
 * Sends a compound button's checked change to one of three views, picked by the kind given at
 * construction. The three targets are a chip's own listener, a match board that saves the state to
 * preferences, and a quick settings view.
 */
package app.lobby;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final View view;

    public CheckedChangeHandler(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                // Passes the same button and state on only when the chip holds a non-null
                // listener; otherwise the change is dropped.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) this.view).i;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
            case 1:
                GameUtils.checkParameterNotNull(compoundButton, "<unused var>");
                MatchBoardView matchBoardView = (MatchBoardView) this.view;
                // The flag is saved under auto_fill with apply, which writes asynchronously, and
                // the board is redrawn right away.
                matchBoardView.preferences.edit().putBoolean("auto_fill", isChecked).apply();
                matchBoardView.invalidate();
                return;
            default:
                GameUtils.checkParameterNotNull(compoundButton, "<unused var>");
                QuickSettingsView quickSettingsView = (QuickSettingsView) this.view;
                // Stores the flag on the view and also passes it, boxed, to the view's
                // autoHuConfig transformer.
                quickSettingsView.autoHuEnabled = isChecked;
                quickSettingsView.autoHuConfig.transform(Boolean.valueOf(isChecked));
                return;
        }
    }
}
