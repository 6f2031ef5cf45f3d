/*
 * Static wrapper for Handler.createAsync, which needs API level 28 or later.
 */
package app.lobby;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
