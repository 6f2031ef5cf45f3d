/*
 * Mutable record of one download; state starts at CHECKING, boxed fields start null, primitives at
 * zero.
 */
package app.lobby;

public final class DownloadState {
    public NetworkState state = NetworkState.CHECKING;
    public Long downloadId;
    public int retryCount;
    public Long startTime;
    public Boolean verified;
    public long totalBytes;
    public Long endTime;
}
