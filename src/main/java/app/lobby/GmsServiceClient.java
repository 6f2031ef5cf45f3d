package app.lobby;

import android.content.Context;
import android.os.Looper;

/** A Play services client built with client settings (the account and scopes it asks for). */
public abstract class GmsServiceClient extends com.google.android.gms.common.internal.a {
    public GmsServiceClient(Context context, Looper looper, int serviceId, EmailAuth settings, StatusListener connectionCallbacks, ValueCallback2 failedListener) {
        super(context, looper, serviceId, settings, connectionCallbacks, failedListener);
    }
}
