/*
 * Wraps a platform WindowInsets object and answers consume, consumed and stable-inset queries from
 * it, wrapping consumed results with By.d. Stable insets are read from the platform object once
 * and then cached. setStableInsets replaces the cache, and later getStableInsets calls return that
 * value instead.
 */
package app.lobby;

import android.view.WindowInsets;

import app.lobby.By;

public class WindowInsetsApi28 extends WindowInsetsBase {
    public InsetsCompat2 cachedStableInsets;

    public WindowInsetsApi28(By windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
        this.cachedStableInsets = null;
    }

    @Override
    public By consumeStableInsets() {
        return By.d(null, ((WindowInsets) this.platformInsets).consumeStableInsets());
    }

    @Override
    public By consumeSystemWindowInsets() {
        return By.d(null, ((WindowInsets) this.platformInsets).consumeSystemWindowInsets());
    }

    @Override
    public final InsetsCompat2 getStableInsets() {
        // Null means not yet computed, so after setStableInsets(null) the next call reads the
        // platform values again.
        if (this.cachedStableInsets == null) {
            this.cachedStableInsets = InsetsCompat2.of(((WindowInsets) this.platformInsets).getStableInsetLeft(), ((WindowInsets) this.platformInsets).getStableInsetTop(), ((WindowInsets) this.platformInsets).getStableInsetRight(), ((WindowInsets) this.platformInsets).getStableInsetBottom());
        }
        return this.cachedStableInsets;
    }

    @Override
    public boolean isConsumed() {
        return ((WindowInsets) this.platformInsets).isConsumed();
    }

    @Override
    public void setStableInsets(InsetsCompat2 insetsCompat2) {
        this.cachedStableInsets = insetsCompat2;
    }
}
