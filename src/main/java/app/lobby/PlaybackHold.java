package app.lobby;

import android.os.SystemClock;

/** Holds background sounds back while a card effect plays (700 ms for a shuffle, 200 ms otherwise). */
public final class PlaybackHold {
    public static volatile long heldUntil;

    private PlaybackHold() {
    }

    public static void start(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        if (until > heldUntil) heldUntil = until;
    }

    public static boolean isHeld() {
        return SystemClock.uptimeMillis() < heldUntil;
    }
}
