/*
 * Connects to the Block Store service of Google Play services by returning fixed values from the
 * overridden methods: a service action, an interface descriptor, a feature list and a binder
 * wrapper. The constructor only forwards its arguments to the base class.
 */
package app.lobby;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class BlockstoreClient extends com.google.android.gms.common.internal.a {
    @Override
    public final int m() {
        return 17895000;
    }

    @Override
    public final String s() {
        return "com.google.android.gms.auth.blockstore.service.START";
    }

    @Override
    public final String r() {
        return "com.google.android.gms.auth.blockstore.internal.IBlockstoreService";
    }

    @Override
    public final VersionInfo[] o() {
        return GameUtils.ALL_FEATURES;
    }

    @Override
    public final boolean t() {
        return true;
    }

    @Override
    public final IInterface n(IBinder iBinder) {
        BinderProxy binderProxy;
        if (iBinder == null) {
            binderProxy = null;
        } else {
            // A binder in this process may hand back its own BinderProxy from queryLocalInterface,
            // which is used as is; any other binder, including a remote one, is wrapped in a new
            // BinderProxy, and a null binder yields null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
            if (queryLocalInterface instanceof BinderProxy) {
                binderProxy = (BinderProxy) queryLocalInterface;
            } else {
                binderProxy = new BinderProxy(iBinder);
            }
        }
        return binderProxy;
    }

    public BlockstoreClient(Context context, Looper looper, int i, EmailAuth settings, StatusListener callbacks, ValueCallback2 listener) {
        super(context, looper, i, settings, callbacks, listener);
    }
}
