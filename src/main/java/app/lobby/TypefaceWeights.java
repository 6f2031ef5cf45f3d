package app.lobby;

import android.graphics.Typeface;

/** Typefaces at a given weight (API 28 and up). */
public final class TypefaceWeights {
    private TypefaceWeights() {
    }

    public static Typeface create(Typeface family, int weight, boolean italic) {
        return Typeface.create(family, weight, italic);
    }

    /** The heavy face score figures are drawn in. */
    public static Typeface createScoreFace(Typeface family) {
        return Typeface.create(family, 900, false);
    }

    /** The bold face labels are drawn in. */
    public static Typeface createLabelFace(Typeface family) {
        return Typeface.create(family, 700, false);
    }
}
