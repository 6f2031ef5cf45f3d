/*
 * ObjectPool whose acquire and tryRelease run under one shared lock, so threads can borrow and
 * return items concurrently; it passes 12 to the base constructor.
 */
package app.lobby;

public final class SynchronizedPool
        extends ObjectPool {
    public final Object lock = new Object();

    public SynchronizedPool() {
        super(12);
    }

    @Override
    public final Object acquire() {
        Object monitor = lock;
        synchronized (monitor) {
            return super.acquire();
        }
    }

    @Override
    public final boolean tryRelease(Object item) {
        Object monitor = lock;
        synchronized (monitor) {
            return super.tryRelease(item);
        }
    }
}
