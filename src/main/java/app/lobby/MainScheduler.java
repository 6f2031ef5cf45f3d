/*
 * Holds one shared MAIN instance, created at class load around a new CardRenderer3. The
 * constructor keeps only the CardRenderer3 and does not store the main Looper it receives.
 */
package app.lobby;

import android.os.Looper;

public final class MainScheduler {
    public static final MainScheduler MAIN;
    public final CardRenderer3 scheduler;

    static {
        CardRenderer3 renderer = new CardRenderer3();
        Looper mainLooper = Looper.getMainLooper();
        MAIN = new MainScheduler(renderer, mainLooper);
    }

    public MainScheduler(CardRenderer3 cardRenderer3, Looper looper) {
        this.scheduler = cardRenderer3;
    }
}
