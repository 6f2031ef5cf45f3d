package app.lobby;

import android.graphics.Typeface;

/** A view waiting for a downloaded font. */
public interface FontTarget {
    /** Whether the typeface is still the one this target wants. */
    boolean matches(Typeface typeface);

    void setPending(boolean pending);
}
