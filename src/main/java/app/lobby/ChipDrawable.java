package app.lobby;

/**
 * The drawable of a chip: its shape, and the text it shows when set apart from the view's own
 * (hasCustomText). A font load remeasures it.
 */
public class ChipDrawable extends ChipShapeDrawable implements StateProvider {
    public boolean hasCustomText;
    public CharSequence customText;
    public boolean metricsDirty;

    public final void setCustomText(CharSequence text) {
        this.customText = text;
        this.hasCustomText = text != null;
        updateMetrics();
    }

    // The text size may change with a new typeface: the shape is rebuilt for the new bounds.
    public final void updateMetrics() {
        this.metricsDirty = true;
        this.dirty = true;
    }
}
