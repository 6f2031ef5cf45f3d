/*
 * Bridges the framework insets callback to a WindowInsetsListener. Each dispatch is wrapped as
 * WindowInsetsCompat and given to the listener, and the listener's result is turned back into
 * framework insets with c(). Below API 30, the raw insets are also passed to
 * ViewApiHelper.dispatchInsets, the last insets are kept in lastInsets, and a new insets pass is
 * requested after each change.
 */
package app.lobby;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;

public final class InsetsListener3 implements View.OnApplyWindowInsetsListener {
    public final WindowInsetsListener listener;
    /**
     * Insets from the previous dispatch; compared only below API 30.
     */
    public WindowInsetsCompat lastInsets;
    public final View view;

    public InsetsListener3(View view, WindowInsetsListener listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        WindowInsetsCompat insetsCompat = WindowInsetsCompat.d(view, windowInsets);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 30) {
            ViewApiHelper.dispatchInsets(windowInsets, this.view);
            // Below API 30, insets equal to the last ones still go to the listener, but no new
            // pass is requested. This ends the cycle that the requestApplyInsets call below
            // starts.
            if (insetsCompat.equals(this.lastInsets)) {
                return this.listener.applyWindowInsets(view, insetsCompat).c();
            }
        }
        this.lastInsets = insetsCompat;
        InsetsSnapshot appliedInsets = this.listener.applyWindowInsets(view, insetsCompat);
        // From API 30 on, lastInsets is still updated but never compared, and no extra pass is
        // requested.
        if (sdk >= 30) {
            return appliedInsets.c();
        }
        Field field = ReflectionCache.cachedField;
        InsetsRequester.requestApplyInsets(view);
        return appliedInsets.c();
    }
}
