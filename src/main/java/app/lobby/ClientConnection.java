/*
 * Ties a request id and its extras to a client object so that a pending callback can be tracked
 * and cancelled. unregister first sets alive to null under this object's lock. It then removes
 * this object from clientHolder.k while synchronized on that collection. Subclasses decide
 * readiness and how a ConnectionStatus is delivered.
 */
package app.lobby;

import android.os.Bundle;

/**
 * Pending client callback that removes itself from the client's callback list when unregistered.
 */
public abstract class ClientConnection {

    public Boolean alive;
    public boolean released;
    public final int requestId;
    public final Bundle extras;

    public final com.google.android.gms.common.internal.a client;
    public final com.google.android.gms.common.internal.a clientHolder;

    /**
     * client and clientHolder always refer to the same object. alive starts as TRUE and released
     * starts as false.
     */
    public ClientConnection(com.google.android.gms.common.internal.a client, int requestId, Bundle extras) {
        this.client = client;
        this.clientHolder = client;
        alive = Boolean.TRUE;
        released = false;
        this.requestId = requestId;
        this.extras = extras;
    }

    public final void unregister() {
        synchronized (this) {
            alive = null;
        }
        synchronized (clientHolder.k) {
            // The removal is guarded by the collection's own monitor, not by this object's lock.
            clientHolder.k.remove(this);
        }
    }

    public abstract boolean isReady();

    public abstract void deliver(ConnectionStatus status);
}
