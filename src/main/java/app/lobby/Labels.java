package app.lobby;

/**
 * Builds voice clip names that put a count and a rank label after a prefix.
 */
public final class Labels {
    private Labels() {
    }

    /** prefix, count, separator, label: compose(4, "J", "poker/bomb_", "_") is "poker/bomb_4_J". */
    public static String compose(int count, String label, String prefix, String separator) {
        return prefix + count + separator + label;
    }
}
