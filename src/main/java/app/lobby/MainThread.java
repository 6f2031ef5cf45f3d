package app.lobby;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler shared by the dialogs. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }
}
