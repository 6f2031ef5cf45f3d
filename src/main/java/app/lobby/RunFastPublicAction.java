/*
 * Immutable record of one public action: an id, the acting seat, a kind string, an optional play
 * pattern and a remaining count. Equality and hashing cover all five fields.
 */
package app.lobby;

public final class RunFastPublicAction {
    public final long id;
    public final String kind;
    public final Seat2 player;
    public final RunFastPlayPattern play;
    public final int remaining;

    public RunFastPublicAction(long id, Seat2 player, String kind, RunFastPlayPattern play, int remaining) {
        // Only player is checked for null; kind and play may be null, and equals compares them
        // with valuesEqual.
        GameUtils.checkParameterNotNull(player, "player");
        this.id = id;
        this.player = player;
        this.kind = kind;
        this.play = play;
        this.remaining = remaining;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunFastPublicAction)) {
            return false;
        }
        RunFastPublicAction runFastPublicAction = (RunFastPublicAction) obj;
        if (this.id != runFastPublicAction.id) {
            return false;
        }
        // The player is compared by reference, so two distinct Seat2 instances never match even if
        // they hold the same data.
        if (this.player != runFastPublicAction.player) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.kind, runFastPublicAction.kind)) {
            return false;
        }
        if (GameUtils.valuesEqual(this.play, runFastPublicAction.play)) {
            return this.remaining == runFastPublicAction.remaining;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash starts from id, then mixes in player and kind, multiplying by 31 each time. A
        // null play adds 0, and remaining is added last.
        int iH = HashMixer.mixString(this.kind, (this.player.hashCode() + (Long.hashCode(this.id) * 31)) * 31, 31);
        RunFastPlayPattern runFastPlayPattern = this.play;
        return Integer.hashCode(this.remaining) + (iH + (runFastPlayPattern == null ? 0 : runFastPlayPattern.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        return "RunFastPublicAction(id=" + this.id + ", player=" + this.player + ", kind=" + this.kind + ", play=" + this.play + ", remaining=" + this.remaining + ")";
    }
}
