/*
 * Window-insets callback for MainActivity whose behavior depends on kind. Kind 0 copies the
 * display cutout's safe left and right insets onto the lobby view. Every other kind re-lays out
 * the run-fast layer. Both paths return the insets they received, unchanged, so this listener
 * consumes nothing.
 */
package app.lobby;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.obnevio.chesslobby.MainActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {

    public final int kind;
    public final MainActivity activity;
    public InsetsListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                int i = MainActivity.INIT_FLAG;
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                // Display cutouts exist only from API 28; older devices take the else branch,
                // which forces both insets to zero.
                if (Build.VERSION.SDK_INT >= 28) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    LobbyView2 lobbyView2 = mainActivity.lobbyView;
                    if (lobbyView2 != null) {
                        int insetRight = 0;
                        // A window without a cutout reports null, which is treated as a zero inset
                        // on both sides.
                        int insetLeft = displayCutout != null ? displayCutout.getSafeInsetLeft() : 0;
                        if (displayCutout != null) {
                            insetRight = displayCutout.getSafeInsetRight();
                        }
                        // Invalidating only on change avoids a redraw on every insets pass while
                        // the safe area stays the same.
                        if (lobbyView2.safeInsetLeft != insetLeft || lobbyView2.safeInsetRight != insetRight) {
                            lobbyView2.safeInsetLeft = insetLeft;
                            lobbyView2.safeInsetRight = insetRight;
                            lobbyView2.invalidate();
                        }
                    } else {
                        // lobbyView must be assigned before insets arrive. Otherwise this branch
                        // reports it as uninitialized, and the following throw null ends the path
                        // regardless.
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                } else {
                    LobbyView2 lobbyView22 = mainActivity.lobbyView;
                    if (lobbyView22 != null) {
                        if (lobbyView22.safeInsetLeft != 0 || lobbyView22.safeInsetRight != 0) {
                            lobbyView22.safeInsetLeft = 0;
                            lobbyView22.safeInsetRight = 0;
                            lobbyView22.invalidate();
                        }
                    } else {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                }
                return windowInsets;
            default:
                MainActivity mainActivity2 = this.activity;
                int i2 = MainActivity.INIT_FLAG;
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                // Any kind other than 0 lands here; the insets values themselves are not read.
                mainActivity2.layoutRunFastLayer();
                return windowInsets;
        }
    }
}
