/*
 * Wraps a remote binder as a BrokerInterface, and asBinder hands back that same binder.
 */
package app.lobby;

import android.os.IBinder;

/** An account accessor in another process, reached through its binder. */
public final class BrokerProxy implements BrokerInterface {
    public final IBinder remote;

    public BrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean equals(Object other) {
        // Two proxies are equal when they wrap equal binders, and hashCode follows the binder to
        // match.
        return other instanceof BrokerProxy && remote.equals(((BrokerProxy) other).remote);
    }

    @Override
    public int hashCode() {
        return remote.hashCode();
    }
}
