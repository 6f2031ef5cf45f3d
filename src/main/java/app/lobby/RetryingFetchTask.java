/*
 * Callable that builds a FileDownloadTask from its own offset, URL, stop flag, counters, file
 * part, session and callback. It passes that task and the stop flag to session.retry and returns
 * UnitObject.INSTANCE once retry returns. IOException and InterruptedException thrown by retry
 * propagate to whoever runs the callable.
 */
package app.lobby;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class RetryingFetchTask implements Callable {
    public final UpdateDownloader session;
    public final AtomicBoolean stopped;
    public final String url;
    public final FilePart part;
    public final long offset;
    /**
     * These are the caller's own AtomicLong instances, handed unchanged to the FileDownloadTask.
     */
    public final AtomicLong downloaded;
    public final AtomicLong lastReported;
    public final Transformer2 onProgress;

    public RetryingFetchTask(long j, String str, AtomicBoolean atomicBoolean, AtomicLong atomicLong, AtomicLong atomicLong2, FilePart filePart, UpdateDownloader updateDownloader, Transformer2 transformer2) {
        this.session = updateDownloader;
        this.stopped = atomicBoolean;
        this.url = str;
        this.part = filePart;
        this.offset = j;
        this.downloaded = atomicLong;
        this.lastReported = atomicLong2;
        this.onProgress = transformer2;
    }

    @Override
    public final Object call() throws IOException, InterruptedException {
        this.session.retry(this.stopped, new FileDownloadTask(this.offset, this.url, this.stopped, this.downloaded, this.lastReported, this.part, this.session, this.onProgress));
        return UnitObject.INSTANCE;
    }
}
