/*
 * Holds a mutable item list, a fixed limit of five and a zero timestamp.
 */
package app.lobby;

import java.util.ArrayList;

public final class RecordBuffer {
    public final ArrayList items = new ArrayList();
    public final int maxHandSize = 5;
    public final long lastUpdate = 0L;
}
