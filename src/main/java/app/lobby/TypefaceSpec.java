/*
 * Names a font in one of two ways: a ready Typeface with resId 0, or a resource id with a null
 * typeface.
 */
package app.lobby;

import android.graphics.Typeface;

public final class TypefaceSpec {
    public final int resId;
    public final Typeface typeface;

    public TypefaceSpec(Typeface typeface) {
        this.typeface = typeface;
        this.resId = 0;
    }

    public TypefaceSpec(int resId) {
        this.typeface = null;
        this.resId = resId;
    }
}
