package app.lobby;

import java.io.File;
import java.io.IOException;

/**
 * One file download that another thread may cancel. Downloads that share the update and effect
 * folders hold lock while they run, so only one runs at a time.
 */
public abstract class DownloadSession {
    public static final Object lock = new Object();

    /** Fetches size bytes from url into target; listener gets the byte count (a Long) as it grows. */
    public abstract void download(String url, File target, long size, Transformer2 listener) throws IOException, InterruptedException;

    public abstract void cancel();
}
