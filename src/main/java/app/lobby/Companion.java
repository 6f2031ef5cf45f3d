package app.lobby;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The legacy Blockstore byte read: asks the connected service for the stored bytes, which come
 * back through a BytesCallback into the completer.
 */
public final class Companion implements RemoteCallConsumer {
    /** The service's transaction for the legacy retrieveBytes call. */
    public static final int RETRIEVE_BYTES = 2;

    @Override
    public void accept(Presenter client, TaskCompleter completer) throws RemoteException {
        IBinder service = ((com.google.android.gms.common.internal.a) client).q().asBinder();
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
            data.writeStrongBinder(new BytesCallback(completer, 1));
            service.transact(RETRIEVE_BYTES, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
