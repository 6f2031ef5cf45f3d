/*
 * Binder stub for the Block Store store-bytes callback. Transaction 1 carries a Status and an int,
 * which are passed on to the task completer.
 */
package app.lobby;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class StoreBytesCallback extends GameServiceStub {
    public final TaskCompleter callback;

    public StoreBytesCallback(TaskCompleter callback) {
        super(1, "com.google.android.gms.auth.blockstore.internal.IStoreBytesCallback");
        this.callback = callback;
    }

    @Override
    public final boolean handleRequest(Parcel parcel, int i) {
        // Any code other than 1 is reported as unhandled by returning false.
        if (i != 1) {
            return false;
        } else {
            Status status = (Status) Constants.readTyped(parcel, Status.CREATOR);
            int readInt = parcel.readInt();
            // Checks that the parcel was fully read before the result is delivered.
            GameServiceStub.checkFullyConsumed(parcel);
            LobbyUtils.deliverResult(status, readInt, this.callback);
            return true;
        }
    }
}
