package app.lobby;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for binder-backed interfaces: keeps the IBinder with its interface descriptor and returns
 * that binder from asBinder.
 */
public abstract class RemoteInterfaceBase implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteInterfaceBase(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
