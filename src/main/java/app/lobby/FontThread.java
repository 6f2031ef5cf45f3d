/*
 * Thread named "fonts-androidx" that lowers itself to background priority (10) inside run, where
 * setThreadPriority applies to the calling thread, before running the given Runnable.
 */
package app.lobby;

public final class FontThread extends Thread {
    public final int priority;

    public FontThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
        this.priority = 10;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
