/*
 * Holds one audio channel's volume level and mute flag, with equality, hashing and text built from
 * both fields.
 */
package app.lobby;

public final class QuickAudioChannel {
    public boolean muted;
    public float level;

    public QuickAudioChannel(float level, boolean muted) {
        this.level = level;
        this.muted = muted;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuickAudioChannel)) {
            return false;
        }
        QuickAudioChannel audioChannel = (QuickAudioChannel) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
        // Float.hashCode.
        if (Float.compare(this.level, audioChannel.level) != 0) {
            return false;
        }
        return this.muted == audioChannel.muted;
    }

    @Override
    public final int hashCode() {
        int levelHash = Float.hashCode(this.level) * 31;
        return Boolean.hashCode(this.muted) + levelHash;
    }

    @Override
    public final String toString() {
        return "QuickAudioChannel(level=" + this.level + ", muted=" + this.muted + ")";
    }
}
