/*
 * Thin static wrappers over TextView. The drawable methods use the relative forms, so the
 * parameters named left and right act as start and end and trade places in right-to-left layouts.
 */
package app.lobby;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.Locale;

public abstract class TextViewHelper {
    public static Drawable[] getCompoundDrawables(TextView view) {
        return view.getCompoundDrawablesRelative();
    }

    public static void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
    }

    public static void setTextLocale(TextView view, Locale locale) {
        view.setTextLocale(locale);
    }
}
