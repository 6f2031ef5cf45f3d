package app.lobby;

/** Which key codes an input mapping handles; DEFAULT maps each code to itself. */
public final class KeyMapping {
    public static final KeyMapping DEFAULT = new KeyMapping();

    public int map(int keyCode) {
        return keyCode;
    }
}
