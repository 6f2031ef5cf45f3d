/*
 * Reruns the shared TextConverter on a TextView's whole text when this task executes. Both view
 * and filter are held weakly, and the task stops if either is gone, if the filter is no longer
 * installed on the view, or if the view is detached. Only when the converter returns a different
 * object is the text replaced, after which the selection read from the converted text is set back
 * on it.
 */
package app.lobby;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Re-runs the text conversion on a view's current text, as long as the filter
 * is still installed on that view and the view is attached.
 */
public final class FilterReapplier extends Task {
    public final WeakReference<TextView> viewRef;
    public final WeakReference<InputFilter> filterRef;

    public FilterReapplier(TextView v, TextInputFilter f) {
        this.viewRef = new WeakReference<>(v);
        this.filterRef = new WeakReference<>(f);
    }

    @Override
    public final void execute() {
        TextView view = viewRef.get();
        InputFilter filter = filterRef.get();
        // Either referent may have been garbage collected since the task was created.
        if (filter == null || view == null) return;
        InputFilter[] filters = view.getFilters();
        if (filters == null) return;
        boolean found = false;
        for (int i = 0; i < filters.length; i++) {
            // Matched by identity, so an equal but different filter does not count.
            if (filters[i] == filter) {
                found = true;
                break;
            }
        }
        if (!found) return;
        if (!view.isAttachedToWindow()) return;
        CharSequence orig = view.getText();
        TextConverter converter = TextConverter.getInstance();
        int len = 0;
        if (orig != null) {
            len = orig.length();
        }
        CharSequence transformed = converter.convert(orig, 0, len);
        // The same instance back means nothing changed, so setText is skipped.
        if (orig == transformed) return;
        // Read before setText, then applied to the converted Spannable afterward. A missing end
        // falls back to a caret at the start, and a missing start falls back to a caret at the
        // end.
        int selStart = Selection.getSelectionStart(transformed);
        int selEnd = Selection.getSelectionEnd(transformed);
        view.setText(transformed);
        if (transformed instanceof Spannable) {
            Spannable sp = (Spannable) transformed;
            if (selStart >= 0 && selEnd >= 0) {
                Selection.setSelection(sp, selStart, selEnd);
            } else if (selStart >= 0) {
                Selection.setSelection(sp, selStart);
            } else if (selEnd >= 0) {
                Selection.setSelection(sp, selEnd);
            }
        }
    }
}
