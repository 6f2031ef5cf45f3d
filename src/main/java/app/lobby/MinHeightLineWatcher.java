/*
 * Text watcher tying an EditText to its TextInputLayout. After each change it refreshes the label,
 * counter and placeholder. When the text shrinks to fewer lines, it restores the field's original
 * minimum height. The two other callbacks do nothing.
 */
package app.lobby;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

// 角色：最小高度行数监听器
public final class MinHeightLineWatcher implements TextWatcher {

    public final TextInputLayout inputLayout;
    public final EditText editText;
    /**
     * Line count seen at the last change, starting from the count at construction.
     */
    public int lastLineCount;

    public MinHeightLineWatcher(TextInputLayout textInputLayout, EditText editText) {
        this.inputLayout = textInputLayout;
        this.editText = editText;
        this.lastLineCount = editText.getLineCount();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextInputLayout textInputLayout = this.inputLayout;
        // Label animation is off while the layout is restoring saved state.
        textInputLayout.updateLabelState(!textInputLayout.restoringSavedState, false);
        if (textInputLayout.counterEnabled) {
            textInputLayout.updateCounter(editable);
        }
        if (textInputLayout.placeholderEnabled) {
            textInputLayout.updatePlaceholderText(editable);
        }
        EditText editText = this.editText;
        int lineCount = editText.getLineCount();
        int i = this.lastLineCount;
        if (lineCount != i) {
            // Only a drop in lines resets the height; growing leaves it alone. For example, going
            // from 3 lines to 2 applies the original minimum height, and the set call is skipped
            // when the height already matches.
            if (lineCount < i) {
                Field field = ReflectionCache.minHeightField;
                if (editText.getMinimumHeight() != textInputLayout.originalEditTextMinimumHeight) {
                    editText.setMinimumHeight(textInputLayout.originalEditTextMinimumHeight);
                }
            }
            // Updated on any change, up or down, so the next comparison is against the latest
            // count.
            this.lastLineCount = lineCount;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
