/*
 * Executor that runs each submitted task by posting it to a Handler, either one supplied by the
 * caller or a new one on the main looper. Both kinds post identically, and execute returns before
 * the task runs.
 */
package app.lobby;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    /**
     * Records which constructor was used; execute treats both values the same way.
     */
    public final int kind;
    public final Handler handler;

    public MainThreadExecutor(MainThreadHandler mainThreadHandler) {
        kind = 0;
        this.handler = mainThreadHandler;
    }

    public MainThreadExecutor() {
        kind = 1;
        MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
        Looper.getMainLooper();
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0: {
                this.handler.post(runnable);
                break;
            }
            default: {
                this.handler.post(runnable);
                break;
            }
        }
    }
}
