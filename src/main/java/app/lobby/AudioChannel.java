package app.lobby;

/**
 * One volume channel (master, music or effects): a level from 0 to 1 and a mute flag. A level of
 * exactly 0 counts as muted wherever the channel is shown.
 */
public class AudioChannel {
    public boolean muted;
    public float level;

    public AudioChannel(float level, boolean muted) {
        this.level = level;
        this.muted = muted;
    }

    public final boolean isSilent() {
        return this.muted || this.level == 0.0f;
    }
}
