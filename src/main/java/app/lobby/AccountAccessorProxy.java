package app.lobby;

import android.os.IBinder;

/** Calls an account accessor living in another process through its binder. */
public final class AccountAccessorProxy extends BaseServiceProxy implements BrokerInterface {
    public AccountAccessorProxy(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.IAccountAccessor");
    }
}
