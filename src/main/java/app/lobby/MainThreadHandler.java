package app.lobby;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to whatever looper is passed. No constructor forces the main looper.
 */
public class MainThreadHandler extends Handler {
    // The variant argument does not change how the handler is built
    public MainThreadHandler(Looper looper, int variant) {
        super(looper);
        Looper.getMainLooper();
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public MainThreadHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
