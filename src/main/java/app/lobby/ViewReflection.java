package app.lobby;

import java.lang.reflect.Field;

/**
 * A view field looked up by reflection on old platforms; on the platform levels the app runs on
 * it is not needed and stays null.
 */
public final class ViewReflection {
    public static Field field;

    private ViewReflection() {
    }
}
