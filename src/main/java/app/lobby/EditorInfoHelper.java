/*
 * Gives the input method an editor's initial surrounding text, starting at offset zero.
 */
package app.lobby;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoHelper {
    public static void setInitialSurroundingText(EditorInfo info, CharSequence text) {
        info.setInitialSurroundingSubText(text, 0);
    }
}
