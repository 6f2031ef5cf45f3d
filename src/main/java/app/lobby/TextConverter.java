package app.lobby;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The emoji text converter shared by the text fields. Text passes through it unchanged until emoji
 * metadata has loaded; the load state is 0 loading, 1 loaded, 2 failed, 3 not started. Tasks
 * attached while it loads run on the main thread once the load ends, so fields can re-apply their
 * filters. Nothing in the app installs a converter yet, so
 * instance stays null and the callers, which check it first, leave text alone.
 */
public final class TextConverter {
    public static volatile TextConverter instance;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /** The tasks waiting for the load to end. */
    public final Collection callbacks = new ArrayList();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile int loadState = 3;

    public static TextConverter getInstance() {
        TextConverter converter = instance;
        if (converter == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return converter;
    }

    public int getLoadState() {
        this.lock.readLock().lock();
        try {
            return this.loadState;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public int getMode() {
        return getLoadState();
    }

    public int mode() {
        return getLoadState();
    }

    /** The text with its emoji converted; before the metadata has loaded it is returned as is. */
    public CharSequence convert(CharSequence text, int start, int end) {
        return text;
    }

    /** Runs the task once the load has ended: now if it has, otherwise when it does. */
    public void attach(Task task) {
        this.lock.writeLock().lock();
        try {
            if (this.loadState == 1 || this.loadState == 2) {
                this.mainHandler.post(task::execute);
            } else {
                this.callbacks.add(task);
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }
}
