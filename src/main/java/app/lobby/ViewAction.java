package app.lobby;

import android.widget.TextView;

/**
 * Kind 7: the card-size reset of the settings. The slider and its label go back to 100% and the
 * scale 1.0 is stored for every table.
 */
public final class ViewAction implements ValueProvider {
    public final SettingsView settings;
    public final ProgressSlider slider;
    public final TextView label;
    public final int kind;

    public ViewAction(SettingsView settings, ProgressSlider slider, TextView label, int kind) {
        this.settings = settings;
        this.slider = slider;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final Object getValue() {
        this.slider.setProgress(100);
        this.label.setText("100%");
        this.settings.saveCardScale(1.0f);
        return UnitObject.INSTANCE;
    }
}
