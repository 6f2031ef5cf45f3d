package app.lobby;

import android.os.IBinder;
import android.os.IInterface;

/** The caller side of a Play services binder interface: the remote binder and its descriptor. */
public abstract class BaseServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BaseServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
