package app.lobby;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Where the shared Engine is kept: held strongly for a few seconds after prewarmEngine
 * (pendingEngine, dropped by releaseTask), and weakly after that while a table still uses it.
 */
public final class EngineHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Engine pendingEngine;
    public static WeakReference weakEngine = new WeakReference<>(null);
    /** Drops the strong hold; the weak reference keeps the engine while it is in use. */
    public static final Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            pendingEngine = null;
        }
    };

    private EngineHolder() {
    }
}
