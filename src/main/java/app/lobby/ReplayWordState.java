/*
 * Immutable replay state holding a cue id and cue list, an optional pending seat, optional wall
 * cards and three draw and reveal flags. The secondary constructor leaves wallCards null and
 * applies a bit mask to bottomDraw. copy builds a new state in which mask bits choose which of
 * pendingSeat, cues and wallCards keep their old values. equals, hashCode and toString cover all
 * seven fields.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

public final class ReplayWordState {
    public final int cueID;
    public final List cues;
    public final boolean revealing;
    public final Integer pendingSeat;
    public final boolean bottomDraw;
    public final List wallCards;
    public final boolean wallDraw;

    public ReplayWordState(int cueID, Integer pendingSeat, List cues, List wallCards, boolean wallDraw, boolean revealing, boolean bottomDraw) {
        this.pendingSeat = pendingSeat;
        this.wallDraw = wallDraw;
        this.revealing = revealing;
        this.cueID = cueID;
        this.cues = cues;
        this.wallCards = wallCards;
        this.bottomDraw = bottomDraw;
    }

    public ReplayWordState(Integer pendingSeat, boolean wallDraw, boolean revealing, int cueID, ArrayList cues, boolean bottomDraw, int mask) {
        // Mask bit 64 forces bottomDraw to false whatever was passed. For example, mask 64 with
        // bottomDraw true gives false, while mask 0 keeps true.
        this(cueID, pendingSeat, cues, null, wallDraw, revealing, (mask & 64) != 0 ? false : bottomDraw);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplayWordState)) {
            return false;
        }
        ReplayWordState replayWordState = (ReplayWordState) obj;
        return GameUtils.valuesEqual(this.pendingSeat, replayWordState.pendingSeat) && this.wallDraw == replayWordState.wallDraw && this.revealing == replayWordState.revealing && this.cueID == replayWordState.cueID && GameUtils.valuesEqual(this.cues, replayWordState.cues) && GameUtils.valuesEqual(this.wallCards, replayWordState.wallCards) && this.bottomDraw == replayWordState.bottomDraw;
    }

    public final int hashCode() {
        Integer seat = this.pendingSeat;
        // A null pendingSeat hashes as 0; wallDraw and then revealing are folded in with
        // multiplier 31 after the seat.
        int flagsHash = Animatable2.booleanHash(Animatable2.booleanHash((seat == null ? 0 : seat.hashCode()) * 31, 31, this.wallDraw), 31, this.revealing);
        int cuesHash = Animatable2.objectHash(Animatable2.intHash(this.cueID, flagsHash, 31), 31, this.cues);
        List list = this.wallCards;
        // A null wallCards list contributes 0, as it does for states built by the secondary
        // constructor.
        int m = (cuesHash + (list != null ? list.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.bottomDraw) + m;
    }

    public final String toString() {
        return "ReplayWordState(pendingSeat=" + this.pendingSeat + ", wallDraw=" + this.wallDraw + ", revealing=" + this.revealing + ", cueID=" + this.cueID + ", cues=" + this.cues + ", wallCards=" + this.wallCards + ", bottomDraw=" + this.bottomDraw + ')';
    }

    /**
     * Mask bit 1 keeps the old pendingSeat, bit 16 the old cues and bit 32 the old wallCards; a
     * clear bit takes the argument instead. For example, mask 49 returns an equal copy, and mask 0
     * replaces all three. wallDraw, revealing, cueID and bottomDraw are always taken from the
     * source.
     */
    public static ReplayWordState copy(ReplayWordState replayWordState, Integer pendingSeat, ArrayList cues, List wallCards, int mask) {
        Integer newPendingSeat = (mask & 1) != 0 ? replayWordState.pendingSeat : pendingSeat;
        boolean wallDraw = replayWordState.wallDraw;
        boolean revealing = replayWordState.revealing;
        int cueID = replayWordState.cueID;
        List newCues = (mask & 16) != 0 ? replayWordState.cues : cues;
        List newWallCards = (mask & 32) != 0 ? replayWordState.wallCards : wallCards;
        boolean bottomDraw = replayWordState.bottomDraw;
        replayWordState.getClass();
        // The chosen cue list is checked for null before construction, so null cues with bit 16
        // clear are caught here.
        GameUtils.checkNotNullParameter(newCues, "cues");
        return new ReplayWordState(cueID, newPendingSeat, newCues, newWallCards, wallDraw, revealing, bottomDraw);
    }
}
