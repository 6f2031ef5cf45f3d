/*
 * Runs one of two deferred actions through getValue, picked by kind. Kind 0 streams an update file
 * over HTTP into a target file of exactly the expected length, syncs it and renames it to the
 * complete path, reporting progress along the way. Kind 1 leaves an online room, but only if the
 * screen, room code, account and session epoch captured at construction still match. The fields
 * hold different things for each kind, and every checked exception escapes unchecked through
 * sneakyThrow.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateDownloadTask implements ValueProvider {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final String key;
    public final Object detail;
    public final Object extra;
    /**
     * Expected byte count for kind 0; session epoch for kind 1.
     */
    public final long number;

    public UpdateDownloadTask(MainActivity owner, GameTableView table, String roomCode, ClubRoomManager manager, String accountId, long epoch) {
        this.kind = 1;
        this.owner = owner;
        this.subject = table;
        this.key = roomCode;
        this.detail = manager;
        this.extra = accountId;
        this.number = epoch;
    }

    /**
     * Download form: target receives the bytes, complete is the final path, and expectedLength is
     * the exact size required.
     */
    public UpdateDownloadTask(UpdateDownloader downloader, String url, File target, long expectedLength, File complete, Transformer2 progressCallback) {
        this.kind = 0;
        this.owner = downloader;
        this.key = url;
        this.subject = target;
        this.number = expectedLength;
        this.detail = complete;
        this.extra = progressCallback;
    }

    @Override
    public final Object getValue() {
        try {
            switch (this.kind) {
                case 0: {
                    File target = (File) this.subject;
                    File complete = (File) this.detail;
                    Transformer2 progressCallback = (Transformer2) this.extra;
                    String url = this.key;
                    UpdateDownloader downloader = (UpdateDownloader) this.owner;
                    HttpURLConnection connection = downloader.openConnection2(url);
                    ConcurrentHashMap.KeySetView activeConnections = downloader.activeConnections;
                    try {
                        // Only a plain 200 response with no content encoding other than identity
                        // is accepted, so the bytes read equal the bytes written.
                        if (connection.getResponseCode() != 200) {
                            throw new UnexpectedRangeResponseException();
                        }
                        String str = connection.getHeaderField("Content-Encoding");
                        if (str != null && !str.equals("identity")) {
                            throw new UnexpectedRangeResponseException();
                        }
                        FileOutputStream output = new FileOutputStream(target);
                        try {
                            InputStream input = connection.getInputStream();
                            try {
                                byte[] buffer = new byte[131072];
                                long totalWritten = 0L;
                                long nextProgressAt = 0L;
                                // Progress starts at 0 and is then reported at most every 200 ms
                                // (200_000_000 ns), plus once more with the full length after the
                                // commit.
                                progressCallback.transform(0L);
                                while (totalWritten < this.number) {
                                    downloader.checkCancelled(null);
                                    // Never asks for more than the bytes still expected. Example:
                                    // with expectedLength 300000 the requests are at most 131072,
                                    // 131072, then 37856 bytes; shorter reads just loop again. An
                                    // end of stream before the total fails as truncated.
                                    int read = input.read(buffer, 0, (int) Math.min(131072, this.number - totalWritten));
                                    if (read < 0) {
                                        throw new IOException("Truncated update file");
                                    }
                                    output.write(buffer, 0, read);
                                    totalWritten += read;
                                    long now = System.nanoTime();
                                    if (now - nextProgressAt >= 200_000_000L) {
                                        progressCallback.transform(totalWritten);
                                        nextProgressAt = now;
                                    }
                                }
                                // Even one byte past the expected length fails, so an oversized
                                // body is never committed.
                                if (input.read() != -1) {
                                    throw new UnexpectedRangeResponseException();
                                }
                            } catch (Throwable th) {
                                GameUtils.closeWithSuppressed(input, th);
                                throw th;
                            }
                            GameUtils.closeWithSuppressed(input, null);
                            // The data is synced to disk before the file is closed and renamed to
                            // its final name.
                            output.getFD().sync();
                        } catch (Throwable th2) {
                            GameUtils.closeWithSuppressed(output, th2);
                            throw th2;
                        }
                        GameUtils.closeWithSuppressed(output, null);
                        // A cancellation during the last chunk is still caught before the rename.
                        downloader.checkCancelled(null);
                        // renameTo returns false instead of throwing, so both a size mismatch and
                        // a failed rename raise the same error.
                        if (target.length() != this.number || !target.renameTo(complete)) {
                            throw new IllegalStateException("Cannot commit update file");
                        }
                        progressCallback.transform(this.number);
                        return UnitObject.INSTANCE;
                    } finally {
                        activeConnections.remove(connection);
                        connection.disconnect();
                    }
                }
                default: {
                    MainActivity mainActivity = (MainActivity) this.owner;
                    GameTableView screen = (GameTableView) this.subject;
                    String roomCode = this.key;
                    ClubRoomManager roomManager = (ClubRoomManager) this.detail;
                    String id = (String) this.extra;
                    long version = this.number;
                    // Skips the leave when the table, room, account or session epoch has changed
                    // since this task was created.
                    if (mainActivity.runFastScreen == screen && GameUtils.valuesEqual(mainActivity.onlineRoomCode, roomCode) && GameUtils.valuesEqual(roomManager.currentAccountId, id) && roomManager.sessionEpoch == version) {
                        ClubLocalRoom room = mainActivity.currentOnlineContent;
                        // An empty message is passed when the current content's scope is online;
                        // any other scope, or no content, gets a notice text.
                        mainActivity.leaveRoomEverywhere(roomCode, GameUtils.valuesEqual(room != null ? room.scope : null, "online") ? "" : "你已不在本桌，请重新入桌", false);
                    }
                    return UnitObject.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // IOException and other checked errors pass through as they are, since getValue
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
