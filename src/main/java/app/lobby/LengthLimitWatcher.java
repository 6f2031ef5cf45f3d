/*
 * Caps a text field at 200 user-perceived characters and shows the running count on the owner's
 * counter.
 */
package app.lobby;

import android.icu.text.BreakIterator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;

public final class LengthLimitWatcher implements TextWatcher {

    public final ReportDialogView owner;

    public LengthLimitWatcher(ReportDialogView owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public boolean ignoreChanges;

    @Override
    public final void afterTextChanged(Editable editable) {
        int limitIndex;
        // Does nothing while an input method composition is in progress, so a half-typed character
        // is not cut. Also does nothing while ignoreChanges is set, because the delete below fires
        // this callback again.
        if (this.ignoreChanges || editable == null || BaseInputConnection.getComposingSpanStart(editable) >= 0) {
            return;
        }
        String fullText = editable.toString();
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(fullText);
        limitIndex = editable.length();
        int count = 0;
        iterator.first();
        // Count user-perceived characters and remember where the 200th one ends
        while (true) {
            int nextOffset = iterator.next();
            if (nextOffset == -1) {
                break;
            }
            count++;
            if (count == 200) {
                limitIndex = nextOffset;
            }
        }
        // For example, with 205 clusters limitIndex holds the end offset of the 200th; the tail is
        // deleted and the counter reads 200 / 200.
        if (count > 200) {
            this.ignoreChanges = true;
            editable.delete(limitIndex, editable.length());
            this.ignoreChanges = false;
            count = 200;
        }
        // Text of 200 or fewer clusters is kept whole; 12 clusters show 12 / 200.
        this.owner.counter.setText(count + " / 200");
    }
}
