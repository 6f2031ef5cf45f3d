package app.lobby;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The Play services API clients of the app by key, and the handler their events run on.
 * isConnected tells whether Play services can be reached at all: without its package, nothing
 * is reported.
 */
public final class ClientManager {
    public final Context context;
    public final ConcurrentHashMap<CacheKey, ClientInfo> clients = new ConcurrentHashMap<>();
    public final Handler handler;

    public ClientManager(Context context, Looper looper) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
    }

    public boolean isConnected() {
        try {
            context.getPackageManager().getPackageInfo(com.google.android.gms.common.internal.a.GMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
