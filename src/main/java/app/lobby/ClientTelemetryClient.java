/*
 * Client for the Play services client telemetry service, built on the library class a. The
 * constructor passes its context, looper, EmailAuth and both ClientInfo arguments to the base
 * constructor. Its overrides return fixed values: the interface descriptor, the start action, a
 * version number and the TELEMETRY_KEYS feature list. n wraps a bound IBinder in a
 * ClientTelemetryService proxy.
 */
package app.lobby;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ClientTelemetryClient extends com.google.android.gms.common.internal.a {

    public final ClientConfig config;

    public ClientTelemetryClient(Context context, Looper looper, EmailAuth emailAuth, ClientConfig clientConfig, ClientInfo clientInfo, ClientInfo clientInfo2) {
        super(context, looper, 270, emailAuth, clientInfo, clientInfo2);
        this.config = clientConfig;
    }

    @Override // com.google.android.gms.common.internal.a
    public final int m() {
        return 203400000;
    }

    @Override // com.google.android.gms.common.internal.a
    public final IInterface n(IBinder iBinder) {
        // A null binder yields null. A local interface that is already a ClientTelemetryService is
        // returned as is; any other binder is wrapped in a new proxy that uses the same descriptor
        // r returns.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof ClientTelemetryService ? (ClientTelemetryService) queryLocalInterface : new ClientTelemetryService(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override // com.google.android.gms.common.internal.a
    public final VersionInfo[] o() {
        return CommonUtils2.TELEMETRY_KEYS;
    }

    @Override // com.google.android.gms.common.internal.a
    public final Bundle p() {
        // getClass here only throws if config is null; the returned bundle is always new and
        // empty.
        this.config.getClass();
        return new Bundle();
    }

    @Override // com.google.android.gms.common.internal.a
    public final String r() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // com.google.android.gms.common.internal.a
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // com.google.android.gms.common.internal.a
    public final boolean t() {
        return true;
    }
}
