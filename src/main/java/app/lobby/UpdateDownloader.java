package app.lobby;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads a file of known size in up to four byte ranges at once (target.part0..3, each resumed
 * from what is already on disk, each retried), then joins them (target.assembling) and renames
 * the result to target. A server that ignores ranges gets one plain download instead
 * (target.single). cancel() stops every connection at once.
 */
public class UpdateDownloader extends DownloadSession {
    /** Ranges are used only for files of at least this size. */
    public static final long MIN_SPLIT_SIZE = 1L << 20;
    public static final int MAX_PARTS = 4;
    public static final int ATTEMPTS = 3;

    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final ConcurrentHashMap.KeySetView activeConnections = ConcurrentHashMap.newKeySet();

    @Override
    public void download(String url, File target, long size, Transformer2 listener) throws IOException, InterruptedException {
        if (size <= 0) {
            throw new IOException("Unknown download size");
        }
        checkCancelled(null);
        File single = new File(target.getPath() + ".single");
        try {
            if (size >= MIN_SPLIT_SIZE) {
                downloadRanges(url, target, size, listener);
            } else {
                downloadWhole(url, single, target, size, listener);
            }
        } catch (RangeUnsupportedException e) {
            deleteParts(target);
            downloadWhole(url, single, target, size, listener);
        }
    }

    private void downloadWhole(String url, File single, File target, long size, Transformer2 listener) throws IOException, InterruptedException {
        single.delete();
        retry(null, new UpdateDownloadTask(this, url, single, size, target, listener));
    }

    private void downloadRanges(String url, File target, long size, Transformer2 listener) throws IOException, InterruptedException {
        int count = (int) Math.min(MAX_PARTS, Math.max(1L, size / MIN_SPLIT_SIZE));
        long partSize = (size + count - 1) / count;
        List<FilePart> parts = new ArrayList<>();
        AtomicLong downloaded = new AtomicLong();
        for (int i = 0; i < count; i++) {
            long first = i * partSize;
            long last = Math.min(size, first + partSize) - 1;
            File file = new File(target.getPath() + ".part" + i);
            // A part larger than its range is left from another download: start it over.
            if (file.length() > last - first + 1) {
                file.delete();
            }
            downloaded.addAndGet(file.length());
            parts.add(new FilePart(file, first, last));
        }
        listener.transform(downloaded.get());
        AtomicBoolean stopped = new AtomicBoolean();
        AtomicLong lastReported = new AtomicLong();
        ExecutorService pool = Executors.newFixedThreadPool(count);
        try {
            List<Future> futures = new ArrayList<>();
            for (FilePart part : parts) {
                futures.add(pool.submit(new RetryingFetchTask(size, url, stopped, downloaded, lastReported, part, this, listener)));
            }
            for (Future future : futures) {
                try {
                    future.get();
                } catch (ExecutionException e) {
                    // One failed part stops the others; its error is the download's.
                    stopped.set(true);
                    Throwable cause = e.getCause();
                    if (cause instanceof IOException) {
                        throw (IOException) cause;
                    }
                    if (cause instanceof InterruptedException) {
                        throw (InterruptedException) cause;
                    }
                    throw new IOException(cause);
                }
            }
        } finally {
            stopped.set(true);
            pool.shutdownNow();
        }
        checkCancelled(null);
        File assembling = new File(target.getPath() + ".assembling");
        try (FileOutputStream output = new FileOutputStream(assembling)) {
            byte[] buffer = new byte[128 * 1024];
            for (FilePart part : parts) {
                try (InputStream input = new FileInputStream(part.file)) {
                    int read;
                    while ((read = input.read(buffer)) >= 0) {
                        output.write(buffer, 0, read);
                    }
                }
            }
            output.getFD().sync();
        }
        if (assembling.length() != size || (target.exists() && !target.delete()) || !assembling.renameTo(target)) {
            assembling.delete();
            throw new IOException("Cannot commit download");
        }
        deleteParts(target);
        listener.transform(size);
    }

    private static void deleteParts(File target) {
        for (int i = 0; i < MAX_PARTS; i++) {
            new File(target.getPath() + ".part" + i).delete();
        }
        new File(target.getPath() + ".assembling").delete();
    }

    /**
     * Runs task up to ATTEMPTS times, waiting 1 s then 2 s between tries. A range the server does
     * not support, a bad range answer and a cancel are final.
     */
    public final void retry(AtomicBoolean stop, ValueProvider task) throws IOException, InterruptedException {
        IOException failure = null;
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            checkCancelled(stop);
            try {
                task.getValue();
                return;
            } catch (Exception e) {
                // The tasks throw their IOExceptions unwrapped although getValue declares none.
                if (e instanceof RangeUnsupportedException || e instanceof UnexpectedRangeResponseException
                        || e instanceof InterruptedIOException || !(e instanceof IOException)) {
                    throw UpdateDownloader.<RuntimeException>sneakyThrow(e);
                }
                failure = (IOException) e;
            }
            if (attempt < ATTEMPTS - 1) {
                Thread.sleep(1000L << attempt);
            }
        }
        throw failure;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Throws once the download or the given stop flag was cancelled. */
    public final void checkCancelled(AtomicBoolean stop) throws InterruptedIOException {
        if (this.cancelled.get() || (stop != null && stop.get()) || Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("Download cancelled");
        }
    }

    /** A connection for a range request, registered so that cancel() can close it. */
    public final HttpURLConnection openConnection(String url) throws IOException {
        checkCancelled(null);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        // Byte offsets only hold for an unencoded body.
        connection.setRequestProperty("Accept-Encoding", "identity");
        this.activeConnections.add(connection);
        if (this.cancelled.get()) {
            this.activeConnections.remove(connection);
            connection.disconnect();
            throw new InterruptedIOException("Download cancelled");
        }
        return connection;
    }

    /** A connection for the whole file. */
    public final HttpURLConnection openConnection2(String url) throws IOException {
        return openConnection(url);
    }

    /** Stops the download and every part of it. */
    public final void cancelAll() {
        cancel();
    }

    @Override
    public void cancel() {
        this.cancelled.set(true);
        for (Object connection : this.activeConnections) {
            ((HttpURLConnection) connection).disconnect();
        }
        this.activeConnections.clear();
    }
}
