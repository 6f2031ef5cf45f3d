/*
 * Runs one remote call described by a RegistrationInfo against a connected service and settles a
 * TaskCompleter with its result or failure. doExecute hands the service and completer to the
 * wrapped RemoteCallConsumer. Remote and runtime failures become task exceptions, while
 * DeadObjectException escapes to the caller. notifyListener records the outcome in the holder's
 * map and attaches a completion listener to the task.
 */
package app.lobby;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class FeatureRegistrationCall extends RemoteResultHandler {
    public final CardRenderer3 listenerHolder;
    public final RegistrationInfo registration;
    public final TaskCompleter completer;

    public FeatureRegistrationCall(final int method,
            final RegistrationInfo requested,
            final TaskCompleter completer, final CardRenderer3 listenerHolder) {
        super(method);
        this.completer = completer;
        this.registration = requested;
        this.listenerHolder = listenerHolder;
        // Method 2, the best-effort write kind named in the message, cannot be combined with
        // auto-resolving missing features.
        if (method == 2 && requested.autoResolve) {
            throw new IllegalArgumentException(
                    "Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean accepts(final ClientInfo client) {
        return registration.autoResolve;
    }

    @Override
    public final VersionInfo[] getFeatures(final ClientInfo client) {
        return (VersionInfo[]) registration.payload;
    }

    @Override
    public final void onFailure(final Status status) {
        listenerHolder.getClass();
        TaskCompleter task = completer;
        StatusException exception;
        // A status whose c is non-null becomes an ApiStatusException; any other becomes a plain
        // StatusException.
        if (status.c != null) {
            exception = new ApiStatusException(status);
        }
        else {
            exception = new StatusException(status);
        }
        task.setException(exception);
    }

    @Override
    public final void onRuntimeError(final RuntimeException exception) {
        completer.setException(exception);
    }

    @Override
    public final void doExecute(ClientInfo clientInfo) {
        try {
            TaskCompleter taskCompleter = completer;
            try {
                if (false) {
                    throw (DeadObjectException) null;
                }
                RegistrationInfo registrationInfo = this.registration;
                Presenter presenterV = clientInfo.service;
                ((RemoteCallConsumer) ((RegistrationInfo) registrationInfo.wrapped).payload).accept(presenterV, taskCompleter);
                return;
            } catch (DeadObjectException e) {
                throw e;
            } catch (RemoteException e) {
                onFailure(RemoteResultHandler.toStatus(e));
                return;
            } catch (RuntimeException e) {
                taskCompleter.setException(e);
                return;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Stores the success flag for this completer in holder.secondary, a Map, before adding the
     * completion listener to the task.
     */
    @Override
    public final void notifyListener(final CallbackHolder holder, final boolean success) {
        ((Map) holder.secondary)
                .put(this.completer, success);
        CallbackHolder
        holderV = new CallbackHolder(holder, this.completer, 20, false);
        this.completer.task.addOnCompleteListener(holderV);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure drops the cast to T, so a checked throwable leaves without being declared.
        throw (T) thrown;
    }
}
