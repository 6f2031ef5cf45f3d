/*
 * Abstract base for a request tagged with a requestCode. Subclasses decide whether a client is
 * accepted, report required features, execute against the client and handle listener, failure and
 * runtime-error outcomes.
 */
package app.lobby;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class RemoteResultHandler {
    public final int requestCode;

    public RemoteResultHandler(int requestCode2) {
        this.requestCode = requestCode2;
    }

    public abstract boolean accepts(ClientInfo clientInfo);

    public abstract VersionInfo[] getFeatures(ClientInfo clientInfo);

    public abstract void doExecute(ClientInfo clientInfo) throws DeadObjectException;

    public abstract void notifyListener(CallbackHolder resultTracker, boolean z);

    public abstract void onFailure(Status status);

    public abstract void onRuntimeError(RuntimeException runtimeException);

    /**
     * Wraps a RemoteException as a Status with code 19 and the message SimpleName: localized
     * message, for example DeadObjectException: null when no message is set.
     */
    public static Status toStatus(RemoteException e) {
        return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage(), null, null);
    }
}
