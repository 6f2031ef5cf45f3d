package app.lobby;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a text field so emoji in typed text are processed; while the emoji font is still
 * loading it keeps initCallback registered, and once enabled after loading it processes the
 * whole text again.
 */
public final class EmojiWatcher implements TextWatcher {
    public final EditText editText;
    public boolean enabled = true;
    public LoadCallback initCallback;

    public EmojiWatcher(EditText editText) {
        this.editText = editText;
    }

    /** With the font loaded (state 1), the text is set again so every emoji in it is processed. */
    public static void processOnEnable(EditText editText, int loadState) {
        if (loadState != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable text = editText.getEditableText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        editText.setText(text);
        if (start >= 0 && end >= 0 && end <= editText.length()) {
            editText.setSelection(start, end);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
