package app.lobby;

import android.content.Context;
import android.os.Looper;

/** A connected Play services client whose service takes one-way requests (CardStyleTable kind 7). */
public abstract class RemoteClient extends com.google.android.gms.common.internal.a {
    public RemoteClient(Context context, Looper looper, int serviceId, EmailAuth settings,
                        StatusListener connectionCallbacks, ValueCallback2 failedListener) {
        super(context, looper, serviceId, settings, connectionCallbacks, failedListener);
    }
}
