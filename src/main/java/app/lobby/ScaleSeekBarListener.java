/*
 * Applies seek bar moves to the quick-settings card scale. It stores the scale in the room state,
 * pushes that state to the room model, updates the percent label and rescales each listed view.
 */
package app.lobby;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public final class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ArrayList scaledViews;
    public final QuickSettingsView owner;
    public final TextView label;

    public ScaleSeekBarListener(QuickSettingsView owner, TextView label, ArrayList scaledViews) {
        this.owner = owner;
        this.label = label;
        this.scaledViews = scaledViews;
    }

    @Override
    public final void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
        GameUtils.checkParameterNotNull(seek, "bar");
        // Changes made in code are ignored; only user drags write state.
        if (fromUser) {
            QuickSettingsView view = this.owner;
            // Maps progress to scale: 15 gives 0.15 + 0.85 = 1.0, shown as 100%, and 0 gives 0.85,
            // shown as 85%.
            view.roomState.cardScale = (value / 100.0f) + 0.85f;
            view.roomModel.update(view.roomState);
            QuickSettingsState state = view.roomState;
            float scale = state.cardScale;
            int rounded = LobbyUtils.roundToIntFloat(scale * 100);
            this.label.setText(CommonUtils.concatSuffix(rounded, "%"));
            // Both axes use the same factor, so the views keep their proportions.
            for (View child : (ArrayList<View>) this.scaledViews) {
                child.setScaleX(state.cardScale);
                child.setScaleY(state.cardScale);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seek) {
        GameUtils.checkParameterNotNull(seek, "bar");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seek) {
        GameUtils.checkParameterNotNull(seek, "bar");
    }
}
