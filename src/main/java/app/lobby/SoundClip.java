package app.lobby;

/**
 * One voice clip to play: its name (a path below the voice directory, or "poker/..." for a card
 * call) and the point in seconds where it starts.
 */
public final class SoundClip {
    public final String name;
    public final double startSeconds;

    public SoundClip(String name, double startSeconds) {
        this.name = name;
        this.startSeconds = startSeconds;
    }

    @Override
    public final String toString() {
        return "SoundClip(name=" + this.name + ", startSeconds=" + this.startSeconds + ")";
    }
}
