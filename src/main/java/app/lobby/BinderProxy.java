/*
 * Wraps an IBinder as an IInterface and sends blocking transactions through it, reporting every
 * failure as an unchecked throw.
 */
package app.lobby;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class BinderProxy implements IInterface {
    public final IBinder binder;

    public BinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final void transactChecked(Parcel input, int transactionCode) {
        try {
            Parcel output = Parcel.obtain();
            try {
                this.binder.transact(transactionCode, input, output, 0);
                // Rethrows any exception that the remote side wrote into the reply.
                output.readException();
            } finally {
                // The caller's input parcel is recycled here as well, so it must not be used after
                // this call.
                input.recycle();
                output.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
