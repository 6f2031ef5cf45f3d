/*
 * Client-side binder proxy that sends a getService request to a remote service broker. getService
 * writes the broker interface token, the callback binder, a 1 marking a non-null request, and then
 * the request itself. It calls transact with code 46 synchronously, then surfaces any exception
 * reported by the remote side.
 */
package app.lobby;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class GmsServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public GmsServiceBrokerProxy(IBinder remote_binder) {
        remote = remote_binder;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void getService(final ServiceCallbackBinder callback, final ServiceRequest params) {
        try {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                _data.writeStrongBinder(callback);
                _data.writeInt(1);
                CreatorAdapter.writeToParcel(params, _data, 0);
                remote.transact(46, _data, _reply, 0);
                // readException rethrows an exception the remote side wrote into the reply; the
                // finally block recycles both parcels whether or not that happens.
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable thrown) {
            // Any failure, checked ones such as RemoteException included, propagates unwrapped to
            // the caller.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
