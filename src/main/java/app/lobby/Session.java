package app.lobby;

import java.io.Serializable;

/**
 * Receives a numbered message with an optional payload.
 */
public interface Session {
    void onMessage(int what, Serializable payload);
}
