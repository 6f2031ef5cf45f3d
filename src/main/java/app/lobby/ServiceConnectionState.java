/*
 * One ServiceConnection that the system calls for a bound service and that fans each event out to
 * every connection in pendingRequests. Connect and disconnect both run under the owner's
 * connections lock. Each cancels any queued handler message 1 for this key, records the binder and
 * component name, tells each waiting connection and then sets state. A new instance starts in
 * state 2, not bound, with no binder.
 */
package app.lobby;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

/**
 * One bound service shared by the connections that asked for it: whether it is bound, its state
 * (1 connected, 2 disconnected, 3 binding), the binder, and the connections to tell.
 */
public final class ServiceConnectionState implements BoundServiceConnection {
    public final ConnectionSupervisor owner;
    public final ConnectionKey pendingKey;
    public final HashMap<ServiceConnection, ServiceConnection> pendingRequests = new HashMap<>();
    public int state = 2;
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;

    public ServiceConnectionState(ConnectionSupervisor owner, ConnectionKey key) {
        this.owner = owner;
        this.pendingKey = key;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (owner.connections) {
            // Drops a queued message 1 for this key, so it cannot fire after the service has
            // answered.
            owner.handler.removeMessages(1, pendingKey);
            binder = service;
            componentName = name;
            // Connections are told before state becomes 1; because the lock is held throughout,
            // other lock holders see only the final state.
            for (ServiceConnection connection : pendingRequests.values()) {
                connection.onServiceConnected(name, service);
            }
            state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (owner.connections) {
            owner.handler.removeMessages(1, pendingKey);
            // The binder is cleared but the component name is kept, now set to the disconnected
            // one.
            binder = null;
            componentName = name;
            for (ServiceConnection connection : pendingRequests.values()) {
                connection.onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
