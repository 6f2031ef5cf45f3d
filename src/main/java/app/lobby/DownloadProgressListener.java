package app.lobby;

/**
 * Turns one effect file's byte count into the progress of the whole effect set: the bytes of the
 * files already done plus this file's bytes so far. Nothing is reported once the load is
 * cancelled.
 */
public final class DownloadProgressListener implements Transformer2 {
    public final FileDigestVerifier verifier;
    public final ActionLambda listener;
    public final rq doneBytes;
    public final long totalBytes;

    public DownloadProgressListener(FileDigestVerifier verifier, ActionLambda listener, rq doneBytes, long totalBytes) {
        this.verifier = verifier;
        this.listener = listener;
        this.doneBytes = doneBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final Object transform(Object value) {
        if (!this.verifier.cancelled) {
            long bytes = ((Number) value).longValue();
            this.listener.transform(new ProgressState(this.doneBytes.a + bytes, this.totalBytes, true));
        }
        return UnitObject.INSTANCE;
    }
}
