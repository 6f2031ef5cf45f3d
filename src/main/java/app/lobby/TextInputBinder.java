/*
 * Moves a SearchOwner's text watcher and focus handling from its current EditText to the EditText
 * of a given TextInputLayout, then has the active delegate attach to the new field.
 */
package app.lobby;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputBinder {
    public final SearchOwner delegate;

    public TextInputBinder(SearchOwner delegate) {
        this.delegate = delegate;
    }

    public final void attachLayout(TextInputLayout layout) {
        SearchOwner controlBar = this.delegate;
        // Nothing happens if the layout already holds the same EditText, so repeated calls do not
        // add the watcher twice.
        if (controlBar.editText != layout.getEditText()) {
            TextView e = controlBar.editText;
            SearchTextWatcher2 srchWatcher = controlBar.textWatcher;
            if (e != null) {
                e.removeTextChangedListener(srchWatcher);
                // The focus listener is cleared only if it is still the active delegate's, so a
                // listener set by other code stays.
                if (controlBar.editText.getOnFocusChangeListener() == controlBar.activeDelegate().getFocusListener()) {
                    controlBar.editText.setOnFocusChangeListener(null);
                }
            }
            EditText editText = layout.getEditText();
            controlBar.editText = editText;
            // A layout with no EditText leaves editText null, and attachEditText and
            // applyFocusListeners still run.
            if (editText != null) {
                editText.addTextChangedListener(srchWatcher);
            }
            controlBar.activeDelegate().attachEditText(controlBar.editText);
            controlBar.applyFocusListeners(controlBar.activeDelegate());
        }
    }
}
