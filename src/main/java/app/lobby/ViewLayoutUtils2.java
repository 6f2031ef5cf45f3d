/*
 * At class load, records whether the platform is API 27 or newer and, through reflection, makes
 * View's computeFitSystemWindows method accessible when it exists. isLayoutRtl reports whether a
 * view's resolved layout direction is right-to-left.
 */
package app.lobby;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public abstract class ViewLayoutUtils2 {
    public static final boolean SDK_27_OR_LATER;

    static {
        SDK_27_OR_LATER = Build.VERSION.SDK_INT >= 27;
        try {
            AccessibleObject declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            if (!declaredMethod.isAccessible()) {
                declaredMethod.setAccessible(true);
            }
        } catch (NoSuchMethodException unused) {
            // Method not present on this platform; nothing to prepare.
        }
    }

    public static boolean isLayoutRtl(View view) {
        Field field = ReflectionCache.cachedField;
        // Direction 1 is View.LAYOUT_DIRECTION_RTL.
        return view.getLayoutDirection() == 1;
    }
}
