package app.lobby;

/** Plain (not regex) replacement of every occurrence. */
public final class Yu {
    private Yu() {
    }

    public static String g0(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
