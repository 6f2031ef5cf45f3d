package app.lobby;

import java.util.Set;

/**
 * The sign-in coordinator of the Play games service: the binding that receives the sign-in
 * outcome, the client it disconnects afterwards, the scopes it asked for and who is told when
 * the connection fails.
 */
public final class GameService {
    /** The sign-in client; disconnected once a sign-in attempt is over. */
    public interface SignInClient {
        void disconnect();
    }

    /** Told the outcome of a connection attempt. */
    public interface ConnectionListener {
        void onConnectionResult(ConnectionResult result);
    }

    public final EventBinding binding;
    public final SignInClient signInClient;
    public final Set requestedScopes;
    public final ConnectionListener connectionListener;

    public GameService(EventBinding binding, SignInClient signInClient, Set requestedScopes, ConnectionListener connectionListener) {
        this.binding = binding;
        this.signInClient = signInClient;
        this.requestedScopes = requestedScopes;
        this.connectionListener = connectionListener;
    }
}
