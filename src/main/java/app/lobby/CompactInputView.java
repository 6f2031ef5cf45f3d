package app.lobby;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A small input overlay (tag "club-compact-input") over the club lobby: one field and the soft
 * keyboard. Back closes it; close(true) hands the text to onDone first.
 */
public final class CompactInputView extends FrameLayout {
    public final EditText field;
    public final Transformer2 onDone;

    public CompactInputView(Context context, String hint, Transformer2 onDone) {
        super(context);
        setTag("club-compact-input");
        this.onDone = onDone;
        this.field = new EditText(context);
        this.field.setHint(hint);
        addView(this.field, new LayoutParams(-1, -2));
    }

    public void close(boolean commit) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(this.field.getWindowToken(), 0);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (commit && this.onDone != null) this.onDone.transform(this.field.getText().toString());
    }
}
