/*
 * Handles a text field's keyboard action key, picking the behaviour by a kind fixed at
 * construction. Kind 0 moves focus to the stored EditText on IME_ACTION_NEXT (5). Any other kind
 * hides the soft keyboard and clears the field's focus on IME_ACTION_DONE (6).
 */
package app.lobby;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorActionHandler2 implements TextView.OnEditorActionListener {
    public final int kind;
    public final EditText editText;

    public EditorActionHandler2(EditText editText, int i) {
        this.kind = i;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                // Returning true tells TextView the action was consumed; any other action id
                // returns false, so the default handling still runs.
                boolean handled = false;
                if (actionId == 5) {
                    this.editText.requestFocus();
                    handled = true;
                }
                return handled;
            default:
                boolean consumed = false;
                if (actionId == 6) {
                    EditText editText = this.editText;
                    // "input_method" is Context.INPUT_METHOD_SERVICE. The instanceof check turns
                    // an unexpected or missing service into null instead of a ClassCastException,
                    // and then only the focus is cleared.
                    Object systemService = editText.getContext().getSystemService("input_method");
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    editText.clearFocus();
                    consumed = true;
                }
                return consumed;
        }
    }
}
