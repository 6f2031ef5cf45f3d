/*
 * Static helper that returns a compound button's current button drawable through
 * CompoundButton.getButtonDrawable.
 */
package app.lobby;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public abstract class ButtonDrawables {
    public static Drawable buttonDrawableOf(CompoundButton compoundButton) {
        return compoundButton.getButtonDrawable();
    }
}
