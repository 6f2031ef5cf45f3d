package app.lobby;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/** The client telemetry service interface over a binder: it takes batches of telemetry data. */
public class ClientTelemetryService implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public ClientTelemetryService(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends one batch (transaction 1, one-way). */
    public void log(ParcelableIntList data) throws android.os.RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(descriptor);
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
