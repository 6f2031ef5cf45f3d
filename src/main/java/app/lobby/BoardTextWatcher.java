/*
 * Forwards each text change from an input field to GameScreen.refreshInputs, along with the
 * screen, three symbol inputs and the form captured at construction; the before and after
 * callbacks do nothing.
 */
package app.lobby;

import android.text.Editable;
import android.text.TextWatcher;

public final class BoardTextWatcher implements TextWatcher {
    public final GameScreen screen;
    public final SymbolTextView xInput;
    public final SymbolTextView yInput;
    public final SymbolTextView zInput;
    public final InputForm form;

    public BoardTextWatcher(GameScreen screen, SymbolTextView xInput, SymbolTextView yInput, SymbolTextView zInput, InputForm form) {
        this.screen = screen;
        this.xInput = xInput;
        this.yInput = yInput;
        this.zInput = zInput;
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs while the change is happening, not in afterTextChanged. The changed text and its
        // positions are not passed on, only the five captured references, so every edit triggers
        // the same call.
        GameScreen.refreshInputs(this.screen, this.xInput, this.yInput, this.zInput, this.form);
    }
}
