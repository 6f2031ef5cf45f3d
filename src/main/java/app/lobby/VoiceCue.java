/*
 * Immutable value record for a voice cue: a numeric id, a required clip, and optional funClip and
 * remainingClip. equals, hashCode and toString all cover these four fields, and toString uses its
 * own label prefix.
 */
package app.lobby;

public final class VoiceCue {
    public final long id;
    public final String clip;
    public final String funClip;
    public final String remainingClip;

    public VoiceCue(long j, String clip, String funClip, int i) {
        // Bit value 4 set in i turns funClip into null, and remainingClip is null on every call.
        // For example, i = 4 gives (j, clip, null, null), while i = 0 keeps funClip.
        this(j, clip, (i & 4) != 0 ? null : funClip, null);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VoiceCue)) {
            return false;
        }
        VoiceCue otherVoice = (VoiceCue) other;
        if (this.id != otherVoice.id) {
            return false;
        }
        if (!GameUtils.areEqual(this.clip, otherVoice.clip)) {
            return false;
        }
        String str3 = this.funClip;
        String str4 = otherVoice.funClip;
        // An optional field that is null equals only null on the other side.
        if (str3 == null) {
            if (str4 != null) {
                return false;
            }
        } else if (!GameUtils.areEqual(str3, str4)) {
            return false;
        }
        String str5 = this.remainingClip;
        String str6 = otherVoice.remainingClip;
        if (str5 == null) {
            if (str6 != null) {
                return false;
            }
        } else if (!GameUtils.areEqual(str5, str6)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the id, then clip through CommonUtils.hashString, then the two optional fields
        // into a chain multiplied by 31; a null optional field adds 0, so equal cues hash equally.
        int iHashCode = Long.hashCode(this.id) * 31;
        int iHashCode2 = CommonUtils.hashString(this.clip, iHashCode, 31);
        String str2 = this.funClip;
        int iHashCode3 = (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.remainingClip;
        return iHashCode3 + (str3 != null ? str3.hashCode() : 0);
    }

    public final String toString() {
        long j = this.id;
        StringBuilder sb = new StringBuilder("XinhuaVoiceCue(id=");
        sb.append(j);
        sb.append(", clip=");
        sb.append(this.clip);
        sb.append(", funClip=");
        sb.append(this.funClip);
        sb.append(", remainingClip=");
        return CommonUtils.appendAndBuild(sb, this.remainingClip, ")");
    }

    public VoiceCue(long id, String clip, String funClip, String remainingClip) {
        // clip must not be null; both optional clips may be.
        GameUtils.checkParameterNotNull(clip, "clip");
        this.id = id;
        this.clip = clip;
        this.funClip = funClip;
        this.remainingClip = remainingClip;
    }
}
