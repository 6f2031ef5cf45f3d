// Stand-in for com.google.android.gms.common.internal.a (the base Play services client, whose
// members the callers reach by their short names). Without the Play services package connect()
// reports the service missing, as a device without Play services would, so the callers' own
// failure handling runs. When the package is present it binds the service broker the usual way
// and asks it for the API's service.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import app.lobby.BrokerConnection;
import app.lobby.BrokerInterface;
import app.lobby.CardStyleTable;
import app.lobby.ClientConnection;
import app.lobby.CommonUtils2;
import app.lobby.ConnectionResult;
import app.lobby.ConnectionStatus;
import app.lobby.EmailAuth;
import app.lobby.GmsServiceBrokerProxy;
import app.lobby.Presenter;
import app.lobby.SavedState;
import app.lobby.ServiceCallbackBinder;
import app.lobby.ServiceRequest;
import app.lobby.StatusListener;
import app.lobby.ValueCallback2;
import app.lobby.ValueCallback3;
import app.lobby.VersionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class a implements Presenter {
    public static final String GMS_PACKAGE = "com.google.android.gms";
    /** ConnectionResult codes used here. */
    public static final int SERVICE_MISSING = 1;
    public static final int API_UNAVAILABLE = 16;

    public final Context context;
    public final Looper looper;
    public final EmailAuth settings;
    public final StatusListener connectionCallbacks;
    public final ValueCallback2 failedListener;
    /** Handles the binding results on the client's looper. */
    public final Handler e;
    /** Guards the state m. */
    public final Object f = new Object();
    /** Guards the broker h. */
    public final Object g = new Object();
    public GmsServiceBrokerProxy h;
    /** Told the result of binding: success asks for the service, failure goes to the listener. */
    public ReportCallbacks i;
    public BrokerConnection connection;
    /** Connections waiting for the service. */
    public final ArrayList<ClientConnection> k = new ArrayList<>();
    /** 1 disconnected, 2 connecting, 3 connecting to a local service, 4 connected. */
    public int m = 1;
    public CardStyleTable o;
    public final int p;
    public boolean t;
    /** The connection info the service sent, with its telemetry settings. */
    public SavedState u;
    public final AtomicInteger v = new AtomicInteger(0);
    public final Set w;
    public IInterface service;

    public a(Context context, Looper looper, int serviceId, EmailAuth settings, StatusListener connectionCallbacks, ValueCallback2 failedListener) {
        this.context = context;
        this.looper = looper;
        this.p = serviceId;
        this.settings = settings;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
        this.w = Collections.emptySet();
        this.e = new Handler(looper, this::handle);
    }

    /** The lowest Play services version the API needs. */
    public abstract int m();

    /** Wraps the service binder in the API's interface. */
    public abstract IInterface n(IBinder binder);

    /** The features the client asks for. */
    public Object[] o() {
        return new Object[0];
    }

    /** Extra arguments of the service request. */
    public Bundle p() {
        return new Bundle();
    }

    /** The connected service; only valid once connected. */
    public final IInterface q() {
        synchronized (f) {
            if (m == 5) {
                throw new IllegalStateException("Client is disconnected");
            }
            if (m != 4 || service == null) {
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            }
            return service;
        }
    }

    /** The service interface descriptor. */
    public abstract String r();

    /** The action that starts the service. */
    public abstract String s();

    /** Whether the client reports telemetry. */
    public boolean t() {
        return false;
    }

    /** Whether the service needs a signed-in account; the plain client does not. */
    public boolean b() {
        return false;
    }

    public final boolean isConnected() {
        synchronized (f) {
            return m == 4;
        }
    }

    /**
     * Starts connecting. Without the Play services package the report callbacks hear at once that
     * the service is missing.
     */
    public void connect(ReportCallbacks callbacks) {
        this.i = callbacks;
        if (!isPlayServicesInstalled()) {
            synchronized (f) {
                m = 1;
            }
            e.sendMessage(e.obtainMessage(3, v.get(), SERVICE_MISSING));
            return;
        }
        synchronized (f) {
            m = 2;
        }
        connection = new BrokerConnection(this, v.get());
        Intent intent = new Intent(s()).setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            e.sendMessage(e.obtainMessage(3, v.get(), API_UNAVAILABLE));
        }
    }

    public void disconnect() {
        v.incrementAndGet();
        synchronized (k) {
            k.clear();
        }
        synchronized (g) {
            h = null;
        }
        synchronized (f) {
            m = 1;
            service = null;
        }
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
            connection = null;
        }
    }

    /** Asks the broker for the API service; the binder arrives through onServiceBinder. */
    public void h(Object accountAccessor, Set scopes) {
        GmsServiceBrokerProxy broker;
        synchronized (g) {
            broker = h;
            if (broker == null) {
                return;
            }
        }
        broker.getService(new ServiceCallbackBinder(this), new ServiceRequest() {
            // The request as the broker reads it: the API's service id (field 2) and the calling package (field 4).
            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                int header = CommonUtils2.startParcelHeader(parcel, 20293);
                CommonUtils2.writeIntPair(parcel, 2, 4);
                parcel.writeInt(p);
                CommonUtils2.writeStringField(parcel, 4, context.getPackageName());
                CommonUtils2.finishParcelHeader(parcel, header);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        });
    }

    /** The broker handed over the service binder. */
    public void onServiceBinder(IBinder binder) {
        synchronized (f) {
            service = n(binder);
            m = service == null ? 1 : 4;
        }
        if (service != null && connectionCallbacks != null) {
            connectionCallbacks.reset();
        }
    }

    private boolean isPlayServicesInstalled() {
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Messages: 3 and 4/5 binding failed (arg2 the error), 6 disconnected, 7 a connection ready. */
    private boolean handle(Message message) {
        switch (message.what) {
            case 3:
            case 4:
            case 5:
                synchronized (f) {
                    m = 1;
                }
                report(new ConnectionResult(message.arg2));
                return true;
            case 6:
                synchronized (f) {
                    m = 1;
                    service = null;
                }
                if (connectionCallbacks != null) {
                    connectionCallbacks.setProgress(message.arg2);
                }
                return true;
            case 7:
                ClientConnection ready = (ClientConnection) message.obj;
                ready.isReady();
                return true;
            default:
                return false;
        }
    }

    private void report(ConnectionStatus status) {
        if (i != null) {
            i.g(status);
        } else if (failedListener != null && !status.isSuccess()) {
            failedListener.accept(ConnectionResult.of(status));
        }
    }

    // ---- the API client contract (Presenter) ----

    @Override
    public VersionInfo[] getItems() {
        Object[] features = o();
        return features instanceof VersionInfo[] ? (VersionInfo[]) features : new VersionInfo[0];
    }

    @Override
    public String getLabel() {
        return GMS_PACKAGE;
    }

    @Override
    public void setup(BrokerInterface accountAccessor, Set scopes) {
        h(accountAccessor, scopes);
    }

    @Override
    public int getCount() {
        return m();
    }

    @Override
    public void attach(ValueCallback3 callbacks) {
        connect(status -> callbacks.accept(ConnectionResult.of(status)));
    }

    @Override
    public boolean isActive() {
        return isConnected();
    }

    @Override
    public boolean isEnabled() {
        synchronized (f) {
            return m == 2 || m == 3;
        }
    }

    @Override
    public boolean isReady() {
        return b();
    }

    @Override
    public void setListener(CardStyleTable listener) {
        this.o = listener;
    }

    @Override
    public void refresh() {
        disconnect();
    }

    @Override
    public void reset() {
        disconnect();
    }

    @Override
    public void setTitle(String reason) {
        disconnect();
    }

    @Override
    public Set getTags() {
        return w;
    }

    /** Hears the outcome of binding the service. */
    public interface ReportCallbacks {
        void g(ConnectionStatus result);
    }
}
