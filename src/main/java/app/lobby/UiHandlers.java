package app.lobby;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main (UI) thread.
 */
public final class UiHandlers {
    public static final Handler main = new Handler(Looper.getMainLooper());

    private UiHandlers() {
    }
}
