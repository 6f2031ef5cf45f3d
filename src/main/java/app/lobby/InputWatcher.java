/*
 * Bridges an EditText to two consumers. Every text change is sent as a String to the callback.
 * After each edit, the screen is told to react, but only if this input currently has focus.
 */
package app.lobby;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class InputWatcher implements TextWatcher {
    public final Transformer2 callback;
    public final GameScreen screen;
    public final EditText input;

    public InputWatcher(Transformer2 placeholderText, GameScreen searchMode, EditText clickListener) {
        this.callback = placeholderText;
        this.screen = searchMode;
        this.input = clickListener;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Identity comparison: programmatic edits to an input that is not the screen's
        // focusedInput still reach the callback but do not trigger onInputChanged.
        if (this.screen.focusedInput == this.input) {
            this.screen.onInputChanged();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.callback.transform(String.valueOf(s));
    }
}
