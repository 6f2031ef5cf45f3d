/*
 * Insets builder backed by the platform WindowInsets.Builder. Each setter converts an
 * InsetsCompat2 with toInsets and passes the result to ViewRenderHelper for the matching builder
 * call. Starting from existing insets copies them into the builder. build() runs applyInsetTypes
 * first, then wraps the platform result and marks the overridden types from insetsTypeMask.
 */
package app.lobby;

import android.view.WindowInsets;

public class WindowInsetsBuilderCompat extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderCompat() {
        this.builder = ViewRenderHelper.newInsetsBuilder();
    }

    public WindowInsetsBuilderCompat(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
        WindowInsets insets = windowInsetsCompat.toWindowInsets();
        // If the compat object yields no platform insets, the builder starts empty instead of
        // failing.
        this.builder = insets != null ? ViewRenderHelper.newInsetsBuilderFrom(insets) : ViewRenderHelper.newInsetsBuilder();
    }

    @Override
    public WindowInsetsCompat build() {
        applyInsetTypes();
        WindowInsetsCompat windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(null, this.builder.build());
        windowInsetsCompat.impl.setOverriddenInsets(this.insetsTypeMask);
        return windowInsetsCompat;
    }

    @Override
    public void setMandatorySystemGestureInsets(InsetsCompat2 insetsValue) {
        ViewRenderHelper.setMandatorySystemGestureInsets(this.builder, insetsValue.toInsets());
    }

    @Override
    public void setStableInsets(InsetsCompat2 insetsValue) {
        ViewRenderHelper.setStableInsets(this.builder, insetsValue.toInsets());
    }

    @Override
    public void setSystemGestureInsets(InsetsCompat2 insetsValue) {
        ViewRenderHelper.setSystemGestureInsets(this.builder, insetsValue.toInsets());
    }

    @Override
    public void setSystemWindowInsets(InsetsCompat2 insetsValue) {
        ViewRenderHelper.setSystemWindowInsets(this.builder, insetsValue.toInsets());
    }

    @Override
    public void setTappableElementInsets(InsetsCompat2 insetsValue) {
        ViewRenderHelper.setTappableElementInsets(this.builder, insetsValue.toInsets());
    }
}
