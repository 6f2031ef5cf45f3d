/*
 * isFiltered is true exactly for CharSequences that are PrecomputedText instances.
 */
package app.lobby;

import android.text.PrecomputedText;

public final class PrecomputedTextChecker extends CardRenderer3 {
    @Override
    public final boolean isFiltered(CharSequence text) {
        return text instanceof PrecomputedText;
    }
}
