package app.lobby;

import android.content.ServiceConnection;

/**
 * A connection to a bound service that AppHelper binds and unbinds safely.
 */
public interface BoundServiceConnection extends ServiceConnection {
}
