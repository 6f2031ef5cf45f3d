package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Keeps one binding per service for all clients; its handler unbinds idle services (message 0)
 * and gives up on bindings that time out (message 1).
 */
public final class ConnectionSupervisor {
    public final HashMap<ConnectionKey, ServiceConnectionState> connections = new HashMap<>();
    public final Context context;
    public final AppHelper unbinder;
    public final Handler handler;

    public ConnectionSupervisor(Context context, Looper looper, AppHelper unbinder) {
        this.context = context.getApplicationContext();
        this.unbinder = unbinder;
        this.handler = new Handler(looper, new ServiceConnectionHandler(1, this));
    }
}
