package app.lobby;

/** Something with three switches that are set together (sound, music, vibration). */
public interface ToggleTarget {
    void setToggles(boolean first, boolean second, boolean third);

    static void applyToggles(ToggleTarget target, boolean first, boolean second, boolean third) {
        target.setToggles(first, second, third);
    }
}
