/*
 * Binder stub for the block-store retrieve-bytes callback that decodes an incoming transaction
 * into a Status plus a payload and hands it to a TaskCompleter through LobbyUtils.deliverResult.
 * handleRequest picks the payload type from the transaction code, and kind decides which of the
 * two result methods may be used. A call arriving on the other method throws.
 */
package app.lobby;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class BytesCallback extends GameServiceStub implements StatusCallback {
    /**
     * Selects the accepted result shape: 1 accepts byte results, 0 accepts MetadataResult results,
     * and any other value makes both result methods throw.
     */
    public final int kind;
    public final TaskCompleter callback;

    public BytesCallback(TaskCompleter taskCompleter, int i) {
        super(1, "com.google.android.gms.auth.blockstore.internal.IRetrieveBytesCallback");
        this.kind = i;
        this.callback = taskCompleter;
    }

    /**
     * Code 1 carries a Status followed by a byte array, and code 2 carries a Status followed by a
     * MetadataResult. checkFullyConsumed runs before dispatch in both cases. Any other code
     * returns false, leaving the transaction unhandled.
     */
    @Override // app.lobby.GameServiceStub
    public final boolean handleRequest(Parcel parcel, int i) {
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            Status status = (Status) Constants.readParcelable(parcel, Status.CREATOR);
            MetadataResult metadataResult = (MetadataResult) Constants.readParcelable(parcel, MetadataResult.CREATOR);
            GameServiceStub.checkFullyConsumed(parcel);
            onResult(status, metadataResult);
        } else {
            Status status2 = (Status) Constants.readParcelable(parcel, Status.CREATOR);
            byte[] createByteArray = parcel.createByteArray();
            GameServiceStub.checkFullyConsumed(parcel);
            onBytes(status2, createByteArray);
        }
        return true;
    }

    @Override // app.lobby.StatusCallback
    public void onBytes(Status status, byte[] bArr) {
        // Only kind 1 delivers bytes. For example, a kind 0 instance receiving code 1 throws
        // UnsupportedOperationException.
        switch (this.kind) {
            case 1:
                LobbyUtils.deliverResult(status, bArr, this.callback);
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // app.lobby.StatusCallback
    public void onResult(Status status, MetadataResult metadataResult) {
        // Only kind 0 delivers metadata, mirroring onBytes.
        switch (this.kind) {
            case 0:
                LobbyUtils.deliverResult(status, metadataResult, this.callback);
                return;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
