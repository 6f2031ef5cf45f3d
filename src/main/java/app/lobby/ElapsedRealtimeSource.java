/*
 * Supplies SystemClock.elapsedRealtime() as a boxed Long through ValueProvider; ELAPSED_REALTIME
 * is a shared instance whose arguments name that method and its signature.
 */
package app.lobby;

import android.os.SystemClock;

public final class ElapsedRealtimeSource extends FunctionAdapter2 implements ValueProvider {
    public static final ElapsedRealtimeSource ELAPSED_REALTIME = new ElapsedRealtimeSource(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J");

    @Override
    public final Object getValue() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeSource(int i, Class cls, String str, String str2) {
        super(i, cls, str, str2);
    }
}
