package app.lobby;

import android.graphics.Typeface;

/** Weighted typefaces, available from API 28. */
public final class TypefaceApi28 {
    private TypefaceApi28() {
    }

    /** The bold (700) face of the family. */
    public static Typeface create(Typeface family) {
        return Typeface.create(family, 700, false);
    }

    /** The semi-bold (600) face of the family. */
    public static Typeface createWeighted(Typeface family) {
        return Typeface.create(family, 600, false);
    }
}
