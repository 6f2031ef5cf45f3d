/*
 * A ThreadFactory whose threadKind, fixed at construction, picks one name for every thread it
 * creates, and all those threads are daemon threads. Names carry no counter, so each thread from
 * one factory has the same name. Kinds 0 to 22 each have their own name, and any other value,
 * negatives included, gets the default name.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int threadKind;

    public NamedThreadFactory(int value) {
        this.threadKind = value;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Every branch passes daemon true to CommonUtils.newThread, so none of these threads keeps
        // the JVM running.
        switch (this.threadKind) {
            case 0: return CommonUtils.newThread(runnable, "account-team", true);
            case 1: return CommonUtils.newThread(runnable, "agent-records", true);
            case 2: return CommonUtils.newThread(runnable, "records-settlement-sync", true);
            case 3: return CommonUtils.newThread(runnable, "records-preload", true);
            case 4: return CommonUtils.newThread(runnable, "jinli-crash-reports", true);
            case 5: return CommonUtils.newThread(runnable, "battle-records", true);
            case 6: return CommonUtils.newThread(runnable, "jinli-game-action", true);
            case 7: return CommonUtils.newThread(runnable, "jinli-room-social", true);
            case 8: return CommonUtils.newThread(runnable, "jinli-app-presence", true);
            case 9: return CommonUtils.newThread(runnable, "club-entry-watch", true);
            case 10: return CommonUtils.newThread(runnable, "jinli-club-management", true);
            case 11: return CommonUtils.newThread(runnable, "jinli-room-transition", true);
            case 12: return CommonUtils.newThread(runnable, "jinli-live-game", true);
            case 13: return CommonUtils.newThread(runnable, "jinli-game-state", true);
            case 14: return CommonUtils.newThread(runnable, "jinli-cut-motion-read", true);
            case 15: return CommonUtils.newThread(runnable, "jinli-cut-motion-write", true);
            case 16: return CommonUtils.newThread(runnable, "wordcards-hints", true);
            case 17: return CommonUtils.newThread(runnable, "RoomMusicLoader", true);
            case 18: {
                // Reading the field makes sure MainActivity's static state is initialized.
                int state = MainActivity.staticState;
                return CommonUtils.newThread(runnable, "hall-directory", true);
            }
            case 19: return CommonUtils.newThread(runnable, "JinliSupport", true);
            case 20: return CommonUtils.newThread(runnable, "jinli-matching", true);
            case 21: return CommonUtils.newThread(runnable, "jinli-table-art", true);
            case 22: return CommonUtils.newThread(runnable, "wordcards-artwork", true);
            // An unknown kind does not fail; it gets this name, so a mistyped kind shows only in
            // the thread name.
            default: return CommonUtils.newThread(runnable, "xinhua-card-preparation", true);
        }
    }
}
