package app.lobby;

import java.util.HashSet;

/**
 * The sounds waiting to play, with the reply bookkeeping of the voice queue: how many plays went
 * by since the last reply cue, and which reply slot was used last (-1 for none).
 */
public final class PlaybackState extends HashSet {
    public int playsSinceReply;
    public int lastReply = -1;

    public PlaybackState() {
        super();
    }

    public PlaybackState(int initialCapacity) {
        super(initialCapacity);
    }
}
