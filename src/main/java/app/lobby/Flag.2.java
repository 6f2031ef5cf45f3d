package app.lobby;

import java.io.Serializable;

/**
 * Mutable boolean box that lets RoomTransition report a result to its caller.
 */
public final class Flag implements Serializable {
    public boolean value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
