/*
 * Handles the service binding for the client it was built with. On connect it turns the binder
 * into a broker proxy, stores it in the client's h field under the g monitor, and posts message 7
 * with this connection's id. A null binder posts failure message 5 or 4 instead, depending on the
 * client's m state read under the f monitor. A disconnect clears h under the same g monitor and
 * posts message 6.
 */
package app.lobby;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.internal.a;

public final class BrokerConnection implements ServiceConnection {
    public final a client;
    public final int connectionId;

    public BrokerConnection(a gmsClient, int i) {
        this.client = gmsClient;
        this.connectionId = i;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder service) {
        a gmsClient = this.client;
        if (service != null) {
            synchronized (gmsClient.g) {
                IInterface queryLocalInterface = service.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                // Reuses the binder's local interface when it already is a GmsServiceBrokerProxy;
                // otherwise wraps the raw binder.
                GmsServiceBrokerProxy gmsServiceBrokerProxy = (queryLocalInterface == null || !(queryLocalInterface instanceof GmsServiceBrokerProxy)) ? new GmsServiceBrokerProxy(service) : (GmsServiceBrokerProxy) queryLocalInterface;
                gmsClient.h = gmsServiceBrokerProxy;
            }
            int i = this.connectionId;
            ConnectionSession connectionSession = new ConnectionSession(gmsClient, 0);
            Handler handler = gmsClient.e;
            // The message carries the connection id as arg1, -1 as arg2, and a fresh
            // ConnectionSession as obj.
            handler.sendMessage(handler.obtainMessage(7, i, -1, connectionSession));
            return;
        }
        // No binder was delivered: report the failure, with a different message while in state 3
        int state;
        synchronized (gmsClient.f) {
            state = gmsClient.m;
        }
        int what;
        // State 3 sets the client's t flag and selects message 5; any other state selects message
        // 4. Both carry v.get() and 16 as their arguments.
        if (state == 3) {
            gmsClient.t = true;
            what = 5;
        } else {
            what = 4;
        }
        Handler handler2 = gmsClient.e;
        handler2.sendMessage(handler2.obtainMessage(what, gmsClient.v.get(), 16));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        a gmsClient;
        synchronized (this.client.g) {
            gmsClient = this.client;
            gmsClient.h = null;
        }
        int i = this.connectionId;
        Handler handler = gmsClient.e;
        // The message carries the connection id as arg1 and 1 as arg2.
        handler.sendMessage(handler.obtainMessage(6, i, 1));
    }
}
