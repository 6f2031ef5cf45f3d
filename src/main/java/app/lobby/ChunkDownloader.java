package app.lobby;

/**
 * The downloader of the table effects: the update downloader's ranged, resumable download. LOCK
 * is the lock all downloads share.
 */
public final class ChunkDownloader extends UpdateDownloader {
    public static final Object LOCK = DownloadSession.lock;
}
