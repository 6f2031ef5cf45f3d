package app.lobby;

import android.os.Handler;

/**
 * The background music controller under the name its callers use. AudioHelper holds the music
 * state and does the work (track, focus, ducking under voices, volumes); its static members are
 * reached through this class as well.
 */
public abstract class MusicController extends AudioHelper {
    /** The main-thread handler the audio callbacks post to. */
    public static final Handler handler = mainHandler;

    private MusicController() {
    }
}
