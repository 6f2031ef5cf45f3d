package app.lobby;

import java.util.Objects;

/** Which club snapshot a cache entry holds: the club, the session and the account it was read for. */
public class SnapshotKey {
    public final int clubId;
    public final Object sessionId;
    public final Object accountId;

    public SnapshotKey(int clubId, Object sessionId, Object accountId) {
        this.clubId = clubId;
        this.sessionId = sessionId;
        this.accountId = accountId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SnapshotKey)) {
            return false;
        }
        SnapshotKey o = (SnapshotKey) other;
        return clubId == o.clubId && Objects.equals(sessionId, o.sessionId) && Objects.equals(accountId, o.accountId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clubId, sessionId, accountId);
    }
}
