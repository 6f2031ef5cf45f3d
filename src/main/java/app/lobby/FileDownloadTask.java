/*
 * Downloads the missing tail of one file part with an HTTP byte range and appends it to the part's
 * file until the file holds last - first + 1 bytes. getValue checks the shared cancel flag before
 * starting, before every read and before syncing. It adds each read to the shared downloaded
 * counter and reports the running total through the listener at most once per 200 ms, across any
 * tasks that share lastReport. Once opened, the connection is removed from the downloader's
 * activeConnections and disconnected on every exit path. Checked exceptions are rethrown unchecked
 * through sneakyThrow.
 */
package app.lobby;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class FileDownloadTask implements ValueProvider {
    /**
     * Shared cancel flag, passed to checkCancelled at each checkpoint of the transfer.
     */
    public final AtomicBoolean cancelled;
    /**
     * Running byte count shared across tasks; each read adds its size, and the new total is the
     * value the listener receives.
     */
    public final AtomicLong downloaded;
    /**
     * System.nanoTime of the last progress report; compareAndSet on it lets only one thread report
     * in each 200 ms window.
     */
    public final AtomicLong lastReport;
    public final Transformer2 listener;
    public final UpdateDownloader source;
    public final String url;
    public final FilePart target;
    /**
     * Full resource size, which must appear after the slash in the server's Content-Range header.
     */
    public final long totalLength;

    public FileDownloadTask(long totalLength, String url, AtomicBoolean cancelled, AtomicLong downloaded, AtomicLong lastReport, FilePart target, UpdateDownloader source, Transformer2 listener) {
        this.source = source;
        this.url = url;
        this.target = target;
        this.totalLength = totalLength;
        this.cancelled = cancelled;
        this.downloaded = downloaded;
        this.lastReport = lastReport;
        this.listener = listener;
    }


    @Override
    public final Object getValue() {
        try {
            long total = this.totalLength;
            AtomicLong downloadedBytes = this.downloaded;
            AtomicLong lastReportTime = this.lastReport;
            Transformer2 progressListener = this.listener;
            UpdateDownloader updateDownloader = this.source;
            AtomicBoolean cancelFlag = this.cancelled;

            updateDownloader.checkCancelled(cancelFlag);
            FilePart filePart = this.target;
            long length = filePart.file.length();
            long last = filePart.last;
            long first = filePart.first;
            // When the file length already equals last - first + 1, the part is complete and no
            // request is made. For example, with first 0 and last 999, a 400-byte file resumes at
            // byte 400.
            if (length != last - first + 1L) {
                HttpURLConnection httpURLConnection = updateDownloader.openConnection(this.url);
                try {
                    // The resume point in the whole resource is the part's start plus the bytes
                    // already on disk.
                    long start = first + length;
                    httpURLConnection.setRequestProperty("Range", "bytes=" + start + '-' + last);
                    int responseCode = httpURLConnection.getResponseCode();
                    // A 200 reply means the server ignored Range and would send the whole body,
                    // which must not be appended to a partial file.
                    if (responseCode == 200) {
                        throw new RangeUnsupportedException("Server does not support byte ranges");
                    }
                    // Requires a 206 status and an exact Content-Range echo. For example, start
                    // 400, last 999 and total 5000 must come back as bytes 400-999/5000.
                    if (responseCode != 206 || !GameUtils.valuesEqual(httpURLConnection.getHeaderField("Content-Range"), "bytes " + start + '-' + last + '/' + total)) {
                        throw new UnexpectedRangeResponseException();
                    }
                    String encoding = httpURLConnection.getHeaderField("Content-Encoding");
                    // Any encoding other than identity would make the received byte counts differ
                    // from the file offsets.
                    if (encoding != null && !encoding.equals("identity")) {
                        throw new UnexpectedRangeResponseException();
                    }
                    InputStream inputStream = httpURLConnection.getInputStream();
                    Throwable streamError = null;
                    try {
                        RandomAccessFile randomAccessFile = new RandomAccessFile(filePart.file, "rw");
                        Throwable fileError = null;
                        try {
                            // Writing starts right after the bytes already present instead of
                            // overwriting from offset zero.
                            randomAccessFile.seek(length);
                            byte[] buffer = new byte[128 * 1024];
                            // Bytes still owed for this part. Each read is capped at both the 128
                            // KiB buffer and this count, so no bytes past last are consumed.
                            long remaining = last - first + 1L - length;
                            while (remaining > 0) {
                                updateDownloader.checkCancelled(cancelFlag);
                                int read = inputStream.read(buffer, 0, (int) Math.min(128 * 1024, remaining));
                                // Reaching end of stream while bytes are still owed means the
                                // server sent less than the range promised.
                                if (read < 0) {
                                    throw new IOException("Truncated update range");
                                }
                                randomAccessFile.write(buffer, 0, read);
                                long readBytes = read;
                                remaining -= readBytes;
                                long total2 = downloadedBytes.addAndGet(readBytes);
                                long nanoTime = System.nanoTime();
                                // If two threads pass the time check together, only the one whose
                                // compareAndSet succeeds sends the report.
                                long previous = lastReportTime.get();
                                // Report progress at most every 200 ms.
                                if (nanoTime - previous >= 200 * 1000 * 1000 && lastReportTime.compareAndSet(previous, nanoTime)) {
                                    progressListener.transform(total2);
                                }
                            }
                            updateDownloader.checkCancelled(cancelFlag);
                            // Forces the written bytes to the storage device before the part
                            // counts as done.
                            randomAccessFile.getFD().sync();
                        } catch (Throwable th) {
                            fileError = th;
                            throw th;
                        } finally {
                            // Closes the file and passes along the error caught above, if there
                            // was one.
                            GameUtils.closeWithSuppressed(randomAccessFile, fileError);
                        }
                    } catch (Throwable th) {
                        streamError = th;
                        throw th;
                    } finally {
                        GameUtils.closeWithSuppressed(inputStream, streamError);
                    }
                } finally {
                    // Runs on success and failure alike, so the downloader stops tracking this
                    // connection either way.
                    updateDownloader.activeConnections.remove(httpURLConnection);
                    httpURLConnection.disconnect();
                }
            }
            return UnitObject.INSTANCE;
        } catch (Throwable undeclared) {
            // Rethrows anything, including checked IOException, because this override declares no
            // checked exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
