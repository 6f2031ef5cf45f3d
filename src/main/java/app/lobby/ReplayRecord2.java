package app.lobby;

/**
 * A prepared replay kept in the repository's detail cache: the archive, the access it was loaded
 * under and when it was stored (elapsed realtime). It is served again only while that access is
 * current and for two minutes.
 */
public final class ReplayRecord2 {
    public final ReplayArchive archive;
    public final ProtectionAccess access;
    public final long savedAt;

    public ReplayRecord2(ReplayArchive archive, ProtectionAccess access, long savedAt) {
        this.archive = archive;
        this.access = access;
        this.savedAt = savedAt;
    }
}
