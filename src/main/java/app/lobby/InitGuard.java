/*
 * One process-wide AtomicBoolean, false at class load, that threads can test and set atomically.
 */
package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitGuard {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
