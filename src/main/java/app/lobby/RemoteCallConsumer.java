package app.lobby;

import android.os.RemoteException;

/** One call on a connected API client; its result goes to the completer. */
public interface RemoteCallConsumer {
    void accept(Presenter client, TaskCompleter completer) throws RemoteException;
}
