/*
 * Keeps a dialog's text view shown only while the watched text is non-empty, and after each change
 * resizes the dialog through LobbyUtils.updateDialogSize with the stored scale, container, side
 * bars, text view and FlagState. Only onTextChanged acts; the other two callbacks do nothing.
 */
package app.lobby;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextVisibilityWatcher implements TextWatcher {
    public final TextView textView;
    public final FrameLayout container;
    public final FlagState controller;
    public final LinearLayout leftBar;
    public final LinearLayout rightBar;
    public final float scale;

    public TextVisibilityWatcher(float scale, FrameLayout container, LinearLayout leftBar, LinearLayout rightBar, TextView textView, FlagState controller) {
        this.textView = textView;
        this.container = container;
        this.controller = controller;
        this.leftBar = leftBar;
        this.rightBar = rightBar;
        this.scale = scale;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 0 is View.VISIBLE and 8 is View.GONE, so null or empty text hides the view and it takes
        // no layout space.
        int visibility = (s != null && s.length() != 0) ? 0 : 8;
        this.textView.setVisibility(visibility);
        LobbyUtils.updateDialogSize(this.scale, this.container, this.leftBar, this.rightBar, this.textView, this.controller);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
