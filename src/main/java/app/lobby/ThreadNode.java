/*
 * Linked node recording a thread. The no-argument constructor binds the current thread through
 * Holder.updater. The int constructor builds the thread-less SENTINEL.
 */
package app.lobby;

public final class ThreadNode {

    public static final ThreadNode SENTINEL;
    public volatile ThreadNode next;
    public volatile Thread thread;

    static  {
        SENTINEL = new ThreadNode(0);
    }

    public ThreadNode(int i) {}

    public ThreadNode() {
        Holder.updater.onThreadBound(this, Thread.currentThread());
    }
}
