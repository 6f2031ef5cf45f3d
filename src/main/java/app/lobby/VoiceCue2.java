/*
 * Value pairing a voice clip name with a numeric cue id and an optional seat; equals and hashCode
 * cover all three.
 */
package app.lobby;

public final class VoiceCue2 {

    public final long cueId;
    public final String clip;
    public final Seat seat;

    public VoiceCue2(long id, String clip, Seat seat) {
        // clip is required; seat may be null, and hashCode maps a null seat to 0.
        GameUtils.checkParameterNotNull(clip, "clip");
        this.cueId = id;
        this.clip = clip;
        this.seat = seat;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoiceCue2)) {
            return false;
        }
        VoiceCue2 other = (VoiceCue2) o;
        if (cueId != other.cueId) {
            return false;
        }
        if (!GameUtils.valuesEqual(clip, other.clip)) {
            return false;
        }
        // seat is compared by reference, so two cues match only when they name the same Seat
        // instance or both have none.
        return seat == other.seat;
    }

    @Override
    public final int hashCode() {
        int h = Long.hashCode(cueId) * 31;
        h = CommonUtils.hashString(clip, h, 31);
        Seat s = seat;
        return h + (s == null ? 0 : s.hashCode());
    }

    @Override
    public final String toString() {
        return "VoiceCue(id=" + cueId + ", clip=" + clip + ", seat=" + seat + ")";
    }
}
