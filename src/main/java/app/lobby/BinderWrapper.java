package app.lobby;

import android.os.Binder;

/** Hands certificate bytes across a binder call as a binder object; wrapped is what it carries. */
public final class BinderWrapper extends Binder {
    public final byte[] wrapped;

    public BinderWrapper(byte[] wrapped) {
        this.wrapped = wrapped;
    }
}
