package app.lobby;

import java.lang.reflect.Field;

/**
 * View fields once read by reflection on old platforms (the attach info and the offset of a
 * view); the public API covers them on the levels the app runs on, so both stay null.
 */
public final class ViewFields {
    public static Field cachedField;
    public static Field offsetField;

    private ViewFields() {
    }
}
