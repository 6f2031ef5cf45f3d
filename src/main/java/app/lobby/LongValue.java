/*
 * Mutable, serializable box for a long whose toString prints just the number.
 */
package app.lobby;

import java.io.Serializable;

public class LongValue implements Serializable {
    public long value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
