package app.lobby;

import java.io.Serializable;

/** A mutable boolean that lambdas share. */
public final class FlagState implements Serializable {
    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
