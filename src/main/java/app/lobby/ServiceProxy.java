package app.lobby;

import android.os.IBinder;

/** The proxy a RemoteClient's service is reached through; requests are one-way transactions. */
public final class ServiceProxy extends BaseServiceProxy {
    public ServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
