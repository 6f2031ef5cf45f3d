package app.lobby;

import android.content.ServiceConnection;

/** A service connection the app binds and unbinds through AppHelper. */
public interface BoundServiceConnection extends ServiceConnection {
}
