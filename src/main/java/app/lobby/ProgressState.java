package app.lobby;

/**
 * Effect download progress: bytes done of total. done and loaded are the same count under the
 * two names the readers use. checking is true while existing files are still being verified.
 */
public final class ProgressState {
    public final long loaded;
    public final long done;
    public final long total;
    public final boolean checking;

    public ProgressState(long loaded, long total, boolean checking) {
        this.loaded = loaded;
        this.done = loaded;
        this.total = total;
        this.checking = checking;
    }
}
