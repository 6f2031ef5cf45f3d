package app.lobby;

import android.os.Handler;
import android.os.Looper;

/** A binder callback whose results are handled on its client's looper (handler). */
public abstract class ClientState extends GameServiceStub {
    public final Handler handler;

    public ClientState(int indexType, String descriptor, Looper looper) {
        super(indexType, descriptor);
        this.handler = new Handler(looper);
    }
}
