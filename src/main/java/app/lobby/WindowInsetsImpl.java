/*
 * Adds the gesture and tappable-element insets of the platform WindowInsets in platformInsets on
 * top of the display-cutout layer. Each of the three getters converts the platform value on first
 * use and caches it in its field, so later calls return the same object. inset wraps the
 * platform's own inset result in a new wrapper.
 */
package app.lobby;

import android.view.WindowInsets;

public class WindowInsetsImpl extends DisplayCutoutInsets {
    public InsetValues mandatorySystemGestureInsets;
    public InsetValues systemGestureInsets;
    public InsetValues tappableElementInsets;

    public WindowInsetsImpl(WindowInsetsWrapper windowInsetsWrapper, WindowInsets windowInsets) {
        super(windowInsetsWrapper, windowInsets);
        // The caches start empty and fill on first request.
        this.systemGestureInsets = null;
        this.mandatorySystemGestureInsets = null;
        this.tappableElementInsets = null;
    }

    @Override
    public WindowInsetsWrapper inset(int i, int i2, int i3, int i4) {
        // Delegates to the platform WindowInsets.inset, which shrinks the left, top, right and
        // bottom sides by the given amounts.
        return WindowInsetsWrapper.wrap(null, this.platformInsets.inset(i, i2, i3, i4));
    }

    @Override
    public InsetValues mandatorySystemGestureInsets() {
        if (this.mandatorySystemGestureInsets == null) {
            this.mandatorySystemGestureInsets = InsetValues.fromInsets(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatorySystemGestureInsets;
    }

    @Override
    public InsetValues systemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = InsetValues.fromInsets(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public InsetValues tappableElementInsets() {
        if (this.tappableElementInsets == null) {
            this.tappableElementInsets = InsetValues.fromInsets(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableElementInsets;
    }

    @Override
    public void setStableInsets(InsetValues insetValues) {
    }
}
