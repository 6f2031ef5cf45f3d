/*
 * Immutable triple of id, clip and seat, with value equality and a data-style toString.
 */
package app.lobby;

// 角色：回放语音指令
public final class ReplayVoiceCue {

    public final int id;
    public final String clip;
    public final int seat;

    public ReplayVoiceCue(String str, int i, int i2) {
        // clip must be non-null; id and seat accept any int.
        GameUtils.checkParameterNotNull(str, "clip");
        this.id = i;
        this.clip = str;
        this.seat = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplayVoiceCue)) {
            return false;
        }
        ReplayVoiceCue replayVoiceCue = (ReplayVoiceCue) obj;
        if (this.id != replayVoiceCue.id || !GameUtils.valuesEqual(this.clip, replayVoiceCue.clip)) {
            return false;
        }
        // Two cues are equal only when id, clip and seat all match.
        return this.seat == replayVoiceCue.seat;
    }

    @Override
    public final int hashCode() {

        // The hash chains id, clip and seat with multiplier 31, covering the same fields equals
        // compares, so equal cues hash alike.
        return Integer.hashCode(this.seat) + HashMixer.mixString(this.clip, Integer.hashCode(this.id) * 31, 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendIntAndBuild(new StringBuilder("ReplayVoiceCue(id=").append(this.id).append(", clip=").append(this.clip).append(", seat="), this.seat, ")");
    }
}
