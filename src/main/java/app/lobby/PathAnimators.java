/*
 * Builds an ObjectAnimator that moves a property along a Path. With a null converter, the property
 * must take PointF values.
 */
package app.lobby;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

// 角色：路径动画辅助（属性动画生成）
public abstract class PathAnimators {


    public static <T, V> ObjectAnimator createPathAnimator(T t, Property<T, V> property, Path path) {

        return ObjectAnimator.ofObject(t, property, null, path);
    }

}
