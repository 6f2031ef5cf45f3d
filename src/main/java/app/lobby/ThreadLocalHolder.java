/*
 * Exposes DEFAULT_VALUE, which is always 0; the ThreadLocal made during class setup is discarded.
 */
package app.lobby;

public abstract class ThreadLocalHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ThreadLocal<>();
    }
}
