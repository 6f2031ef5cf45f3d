package app.lobby;

/**
 * One battle-records response kept in memory: the gzipped JSON, the parsed page for records
 * requests (null for other views), the rough memory size, the access it was fetched under, when it
 * was saved (elapsed realtime) and the club counter that was current then.
 */
public final class CachedRecordsEntry {
    public final byte[] bytes;
    public final BattleRecordsPage page;
    public final int size;
    public final ProtectionAccess access;
    public final long savedAt;
    public final long counter;

    public CachedRecordsEntry(byte[] bytes, BattleRecordsPage page, int size, ProtectionAccess access, long savedAt, long clubVersion) {
        this.bytes = bytes;
        this.page = page;
        this.size = size;
        this.access = access;
        this.savedAt = savedAt;
        this.counter = clubVersion;
    }
}
