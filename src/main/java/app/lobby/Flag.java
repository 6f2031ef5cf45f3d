package app.lobby;

import java.io.Serializable;

/**
 * Mutable boolean box that lets RoomTransition report a result to its caller. FlagState, the box
 * other lambdas share, extends it, so either can be passed where a Flag is asked for.
 */
public class Flag implements Serializable {
    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
