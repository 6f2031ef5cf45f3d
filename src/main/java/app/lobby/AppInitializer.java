/*
 * Holds process-wide startup state and, on the first initialize call, installs crash reporting. It
 * builds a CrashReporter from the activity's application context, wraps the previous default
 * uncaught-exception handler in a CrashHandler, and queues a TaskDispatcher with that reporter on
 * a single-thread executor. Later calls return at once because crashHandler is already set.
 */
package app.lobby;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obnevio.chesslobby.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppInitializer {
    public static final AppInitializer INSTANCE;
    public static final ExecutorService executor;
    public static volatile CrashReporter crashHandler;
    public static volatile String processName;
    public static final AtomicBoolean initialized;
    public static int counter;
    public static long startTime;

    static {
        AppInitializer appInitializer = new AppInitializer();
        INSTANCE = appInitializer;
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
        initialized = new AtomicBoolean();
    }

    /**
     * Being synchronized together with the crashHandler null check makes setup run once even when
     * two threads call at the same time; if anything before the assignment throws, crashHandler
     * stays null and a later call tries again.
     */
    public final synchronized void initialize(MainActivity mainActivity) throws PackageManager.NameNotFoundException {
        if (crashHandler != null) {
            return;
        }
        Context applicationContext = mainActivity.getApplicationContext();
        GameUtils.checkNotNullExpression(applicationContext, "getApplicationContext(...)");
        CrashReporter crashReporter = new CrashReporter(applicationContext);
        crashHandler = crashReporter;
        // The old handler is read before being replaced, because reading it afterwards would
        // return the new CrashHandler itself.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashReporter, defaultUncaughtExceptionHandler));
        executor.execute(new TaskDispatcher(2, crashReporter));
    }
}
