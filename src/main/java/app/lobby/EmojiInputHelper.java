/*
 * Wraps an EmojiViewHelper for a TextView and forwards input-filter, visibility and checked calls
 * to it only once TextConverter.instance exists.
 */
package app.lobby;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiInputHelper extends AppUtils {
    public final EmojiViewHelper helper;

    public EmojiInputHelper(TextView textView) {
        this.helper = new EmojiViewHelper(textView);
    }

    @Override // app.lobby.AppUtils
    public final InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
        // With no converter instance, the caller's filters come back unchanged.
        if (TextConverter.instance != null) {
            return this.helper.applyFilters(inputFilterArr);
        }
        return inputFilterArr;
    }

    @Override // app.lobby.AppUtils
    public final void setVisibleState(boolean z) {
        // Visibility changes made before the converter exists are dropped, not stored.
        if (TextConverter.instance == null) {
            return;
        }
        this.helper.setVisibleState(z);
    }

    @Override // app.lobby.AppUtils
    public final void setChecked(boolean z) {
        // Before the converter exists, the flag is only written to helper.checked without calling
        // setChecked, so the value is kept without applying it.
        if (TextConverter.instance == null) {
            this.helper.checked = z;
        } else {
            this.helper.setChecked(z);
        }
    }
}
