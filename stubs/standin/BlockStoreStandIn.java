// Stand-in for Play services' Block Store, which a JVM under Robolectric lacks: the bytes an app stores live here by key,
// as the device's Play services keeps them (clearing the app's data leaves them). Tests bind BROKER as the service broker.

package standin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.lobby.KeysRequest;
import app.lobby.MetadataResult;
import app.lobby.ParcelableBytes;
import app.lobby.PayloadParcel;

/**
 * Play services' Block Store on this device: the service broker (IGmsServiceBroker) hands out the Block Store service
 * (IBlockstoreService), which stores bytes under a key (10), reads them by key (12) or reads the default key (2, the
 * legacy read), answering through the caller's callback binder.
 */
public final class BlockStoreStandIn {
    public static final String ACTION = "com.google.android.gms.auth.blockstore.service.START";
    /** The device's stored bytes by key: Play services' data, not the app's. */
    public static final Map<String, byte[]> STORED = new ConcurrentHashMap<>();
    static final String SERVICE_NAME = "com.google.android.gms.auth.blockstore.internal.IBlockstoreService";
    static final String DEFAULT_KEY = "com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY";

    static final IBinder SERVICE = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 2 && code != 10 && code != 12) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(SERVICE_NAME);
            IBinder callback = data.readStrongBinder();
            Parcel answer = Parcel.obtain();
            if (code == 10) {
                PayloadParcel request = PayloadParcel.CREATOR.createFromParcel(skipPresence(data));
                STORED.put(request.text, request.data);
                answer.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IStoreBytesCallback");
                writeSuccess(answer);
                answer.writeInt(request.data.length);
                callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
            } else if (code == 12) {
                KeysRequest request = KeysRequest.CREATOR.createFromParcel(skipPresence(data));
                ArrayList<ParcelableBytes> found = new ArrayList<>();
                for (Object key : request.keys) {
                    if (STORED.containsKey(key)) found.add(new ParcelableBytes((String) key, STORED.get(key)));
                }
                answer.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IRetrieveBytesCallback");
                writeSuccess(answer);
                answer.writeInt(1);
                new MetadataResult(found).writeToParcel(answer, 0);
                callback.transact(2, answer, null, IBinder.FLAG_ONEWAY);
            } else {
                answer.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IRetrieveBytesCallback");
                writeSuccess(answer);
                answer.writeByteArray(STORED.get(DEFAULT_KEY));
                callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
            }
            answer.recycle();
            if (reply != null) reply.writeNoException();
            return true;
        }
    };

    /** The service broker: getService (46) answers the callback (IGmsCallbacks 1) with status 0 and the service. */
    public static final IBinder BROKER = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 46) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            IBinder callback = data.readStrongBinder();
            Parcel answer = Parcel.obtain();
            answer.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
            answer.writeInt(0);
            answer.writeStrongBinder(SERVICE);
            answer.writeInt(0);
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
            answer.recycle();
            reply.writeNoException();
            return true;
        }
    };

    private BlockStoreStandIn() {
    }

    /** A request is written after a 1 that marks it present. */
    private static Parcel skipPresence(Parcel data) {
        data.readInt();
        return data;
    }

    private static void writeSuccess(Parcel answer) {
        answer.writeInt(1);
        new Status(0).writeToParcel(answer, 0);
    }
}
