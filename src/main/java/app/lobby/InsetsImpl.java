package app.lobby;

import android.view.View;

/**
 * What window insets answer, per platform level: the base has no insets and consumes nothing;
 * the levels above (WindowInsetsBase ... ConsumedInsetsCompat) read the platform insets.
 */
public abstract class InsetsImpl {
    public final By host;
    /** Insets per type index that a builder set over the platform ones, or null. */
    public InsetsCompat2[] overriddenInsets;
    public View rootView;

    public InsetsImpl(By host) {
        this.host = host;
    }

    public boolean isConsumed() {
        return false;
    }

    public By consumeSystemWindowInsets() {
        return host;
    }

    public By consumeStableInsets() {
        return host;
    }

    public By consumeDisplayCutout() {
        return host;
    }

    public sb getDisplayCutout() {
        return null;
    }

    public InsetsCompat2 getStableInsets() {
        return InsetsCompat2.EMPTY;
    }

    /** The insets of the given type bits (1 status bars, 2 navigation bars, 8 ime ...). */
    public InsetsCompat2 getInsets(int typeMask) {
        return InsetsCompat2.EMPTY;
    }

    public InsetValues systemGestureInsets() {
        return InsetValues.NONE;
    }

    public InsetValues mandatorySystemGestureInsets() {
        return InsetValues.NONE;
    }

    public InsetValues tappableElementInsets() {
        return InsetValues.NONE;
    }

    /** The insets gestures are kept out of. */
    public InsetValues getGestureInsets() {
        return systemGestureInsets();
    }

    public By inset(int left, int top, int right, int bottom) {
        return host;
    }

    public void setStableInsets(InsetsCompat2 insets) {
    }

    public void setStableInsets(InsetValues insets) {
    }

    public void setOverriddenInsets(InsetsCompat2[] insets) {
        this.overriddenInsets = insets;
    }

    public void setRootView(View view) {
        this.rootView = view;
    }
}
