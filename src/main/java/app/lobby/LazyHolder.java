/*
 * Holds a lock and two volatile slots. The no-argument constructor starts both slots at the shared
 * UNSET sentinel; the other uses the given converter as the lock and leaves both slots null.
 */
package app.lobby;

public class LazyHolder {
    public static final Object UNSET = new Object();
    public final Object lock;
    public volatile Object type;
    public volatile Object value;

    public LazyHolder() {
        this.lock = new Object();
        new LinkedEntryMap();
        this.type = UNSET;
        this.value = UNSET;
    }

    public LazyHolder(TextConverter returnTypeProvider) {
        this.lock = returnTypeProvider;
    }
}
