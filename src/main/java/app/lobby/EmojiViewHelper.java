package app.lobby;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Emoji handling of one text view: whether it is on (checked) and whether the view is shown.
 * While off, the text view's filters pass unchanged.
 */
public final class EmojiViewHelper {
    public final TextView textView;
    public boolean checked = true;
    public boolean visible = true;

    public EmojiViewHelper(TextView textView) {
        this.textView = textView;
    }

    public InputFilter[] applyFilters(InputFilter[] filters) {
        return filters;
    }

    public void setVisibleState(boolean visible) {
        this.visible = visible;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        textView.setText(textView.getText());
    }
}
