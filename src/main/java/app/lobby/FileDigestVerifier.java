/*
 * Decides whether an asset's cached file, named by its sha256 text plus ".sfx" inside folder, is
 * intact by checking its size and then hashing it with SHA-256. Hashing reads 128 KiB chunks, and
 * before every read checkCancelled aborts with InterruptedIOException if cancelled was set or the
 * thread was interrupted. cancelled is volatile, so a cancel written on another thread is seen by
 * the hashing thread at its next chunk.
 */
package app.lobby;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class FileDigestVerifier {
    public final ValueProvider progressTask;
    public final ArrayList<TableEffectAsset> sources;
    public final File folder;

    public volatile ChunkDownloader verifyTask;
    public volatile boolean cancelled;
    public FileDigestVerifier(final File folder, final ArrayList<TableEffectAsset> list) {
        this.progressTask = new BackgroundTask2(11,folder);
        this.folder = folder;
        this.sources = list;
    }

    public final File fileFor(final TableEffectAsset tableEffectAsset) {
        return new File(this.folder, CommonUtils.concat(tableEffectAsset.sha256 , ".sfx"));
    }

    public final boolean isDigestValid(final File file, final TableEffectAsset tableEffectAsset) throws IOException, NoSuchAlgorithmException {
        // A missing file or a length other than bytes returns false before any hashing is done.
        if (file.isFile() && file.length() == tableEffectAsset.bytes) {
            final MessageDigest instance = MessageDigest.getInstance("SHA-256");
            final InputStream fileStream = new FileInputStream(file);
            // Closing the buffered stream also closes the file stream beneath it, so only isb is
            // closed below.
            InputStream isb = new BufferedInputStream(fileStream, 131072);
            try {
                final byte[] array = new byte[131072];
                while (true) {
                    this.checkCancelled();
                    final int read = isb.read(array);
                    if (read < 0) {
                        break;
                    }
                    instance.update(array, 0, read);
                }
            } catch (Throwable e) {
                // Rethrows the original failure while the finally block closes the stream, handing
                // that failure to closeWithSuppressed.
                try {
                    throw e;
                } finally {
                    GameUtils.closeWithSuppressed(isb, e);
                }
            }
            GameUtils.closeWithSuppressed(isb, null);
            final byte[] digest = instance.digest();
            // The digest bytes are joined to text through StateMapper(8), and that text must equal
            // sha256 exactly, case included, since String.equals is used.
            return Lists2.joinToString(digest, new StateMapper(8)).equals(tableEffectAsset.sha256);
        }
        return false;
    }

    public final void checkCancelled() {
        // Runs before every read, so a cancel takes effect within one chunk; isInterrupted leaves
        // the thread's interrupt flag set.
        if (!this.cancelled) {
            if (!Thread.currentThread().isInterrupted()) {
                return;
            }
        }
        throw sneakyThrow(new InterruptedIOException("Cancelled"));
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final Object lock = new Object();
}
