/*
 * Static flags shared across the process: enabled and pending are both false at start, and
 * DEFAULT_MODE is 0.
 */
package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThreadFlags {
    public static final int DEFAULT_MODE = 0;
    public static final AtomicBoolean enabled = new AtomicBoolean();
    public static final AtomicBoolean pending = new AtomicBoolean();
}
