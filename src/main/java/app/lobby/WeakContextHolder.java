/*
 * Posts a display request for a tag and priority to the main thread, holding its activity only
 * weakly. The static weak maps, last context and shown state are shared by every instance.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class WeakContextHolder implements ToastLayout {
    public static final WeakHashMap contextsByKey;
    public static long lastShownTime;
    public static WeakReference lastContext;
    public static final Handler mainHandler;
    public static boolean shown;
    public static final WeakHashMap viewsByKey;
    public final String tag;
    public final int priority;
    public final WeakReference contextRef;

    static {
        // A Handler on the main looper lets show be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        mainHandler = handler;
        contextsByKey = new WeakHashMap();
        viewsByKey = new WeakHashMap();
        lastContext = new WeakReference(null);
    }

    public WeakContextHolder(int priority, Context context, String tag) {
        this.tag = tag;
        this.priority = priority;
        // The activity found from context is held weakly, so this holder does not keep it alive.
        this.contextRef = new WeakReference(AppHelper.findActivity(context));
    }

    public final void show() {
        // A blank tag posts nothing.
        if (StringUtils.isBlank(this.tag)) {
            return;
        }
        mainHandler.post(new TaskDispatcher(4, this));
    }
}
