/*
 * Derives a typeface from a base one with a given numeric weight and italic flag.
 */
package app.lobby;

import android.graphics.Typeface;

public abstract class TypefaceCompat {
    public static final Typeface createTypeface(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }
}
