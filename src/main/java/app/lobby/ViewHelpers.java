package app.lobby;

import java.lang.reflect.Field;

/**
 * Holds the View field looked up once by reflection for the view helpers; it stays null until
 * a helper needs it, and the animation posting calls work without it.
 */
public final class ViewHelpers {
    public static Field cachedField;
}
