/*
 * Insets implementation over already-consumed platform insets: root views are ignored, and inset
 * queries translate the type mask to platform types and wrap the platform answer.
 */
package app.lobby;

import android.view.View;
import android.view.WindowInsets;

public final class ConsumedInsetsCompat extends WindowInsetsImpl {
    public static final InsetsWrapper CONSUMED_INSETS = InsetsWrapper.wrap(null, WindowInsets.CONSUMED);

    public ConsumedInsetsCompat(InsetsWrapper insetsWrapper, WindowInsets windowInsets) {
        super(insetsWrapper, windowInsets);
    }

    @Override
    public final void setRootView(View view) {
    }

    @Override
    public InsetsCompat2 getInsets(int typeMask) {
        return InsetsCompat2.fromInsets(this.platformInsets.getInsets(InsetsTypeMapper.toPlatformType(typeMask)));
    }
}
