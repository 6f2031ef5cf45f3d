package app.lobby;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * The callback the service broker answers a service request through (transaction 1): the
 * status code, the API service's binder and its extras. Success hands the binder to the client;
 * a failure is reported to it.
 */
public final class ServiceCallbackBinder extends GameServiceStub {
    public final com.google.android.gms.common.internal.a client;

    public ServiceCallbackBinder(com.google.android.gms.common.internal.a client) {
        super(1, "com.google.android.gms.common.internal.IGmsCallbacks");
        this.client = client;
    }

    @Override
    public boolean handleRequest(Parcel data, int code) {
        if (code != 1) {
            return false;
        }
        int statusCode = data.readInt();
        IBinder service = data.readStrongBinder();
        ParcelUtils.readParcelable(data, Bundle.CREATOR);
        ParcelUtils.ensureFullyConsumed(data);
        if (statusCode == 0 && service != null) {
            client.onServiceBinder(service);
        } else {
            client.e.sendMessage(client.e.obtainMessage(3, client.v.get(), statusCode));
        }
        return true;
    }
}
