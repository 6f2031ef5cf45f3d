package app.lobby;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * One connected service client and the calls waiting for it. A call runs at once while the
 * client is connected; otherwise it waits, and a connection result runs or fails the waiting
 * calls. A client that drops while a call runs is asked to connect again and the call waits.
 * service is the same client as presenter, under the name the registration calls read.
 */
public class ClientInfo implements StatusListener, ValueCallback2 {
    public final Presenter presenter;
    public final Presenter service;
    /** Listener registrations of this client, by their key. */
    public final HashMap registrations = new HashMap();
    public final ArrayDeque<RemoteResultHandler> pending = new ArrayDeque<>();
    public int retryAttempts;
    public ConnectionStatus lastFailure;

    /** Hears the client's connection outcome and asks for the service (DeferredTask2 9). */
    public final EventBinding binding;

    /**
     * The Blockstore client (the one Play services API the app calls), which reports its
     * connection here; registered with host under key, where the binding finds it.
     */
    public ClientInfo(ClientManager host, CacheKey key) {
        this.presenter = new BlockstoreClient(host.context, host.handler.getLooper(), 0, null, this, this);
        this.service = this.presenter;
        this.binding = new EventBinding(host, this.presenter, key);
        host.clients.put(key, this);
    }

    public final void execute(RemoteResultHandler call) {
        if (this.presenter.isActive()) {
            run(call);
        } else {
            this.pending.add(call);
            refresh();
        }
    }

    private void run(RemoteResultHandler call) {
        try {
            call.doExecute(this);
        } catch (DeadObjectException e) {
            this.pending.addFirst(call);
            this.presenter.reset();
            refresh();
        } catch (RuntimeException e) {
            call.onRuntimeError(e);
        }
    }

    /** Connects the client unless it is connected or connecting already. */
    public final void refresh() {
        if (!this.presenter.isActive() && !this.presenter.isEnabled()) {
            this.presenter.attach(this.binding);
        }
    }

    /** The outcome of a connection attempt: success runs the waiting calls. */
    public final void handleResult(ConnectionResult result) {
        if (result.isSuccess()) {
            this.lastFailure = null;
            this.retryAttempts = 0;
            while (!this.pending.isEmpty() && this.presenter.isActive()) {
                run(this.pending.poll());
            }
        } else {
            handleFailure(result, null);
        }
    }

    /** Fails every waiting call with the connection's status. */
    public final void handleFailure(ConnectionStatus status, Exception cause) {
        this.lastFailure = status;
        Status failure = new Status(status.statusCode, status.message != null ? status.message : cause != null ? cause.getMessage() : null);
        while (!this.pending.isEmpty()) {
            this.pending.poll().onFailure(failure);
        }
    }

    /** The connection was suspended for the given cause; waiting calls wait for the reconnect. */
    public final void dispatch(int cause) {
        this.retryAttempts++;
        refresh();
    }

    @Override
    public final void accept(ConnectionResult result) {
        handleResult(result);
    }

    /** The service is connected: the waiting calls run. */
    @Override
    public final void reset() {
        handleResult(new ConnectionResult(0));
    }

    @Override
    public final void setProgress(int cause) {
        dispatch(cause);
    }
}
