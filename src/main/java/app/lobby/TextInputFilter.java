/*
 * Input filter that passes typed text through the shared TextConverter according to the
 * converter's mode. In the layout editor's edit mode, text passes through untouched. Mode 1
 * converts the inserted range immediately. Modes 0 and 3 instead attach a lazily created
 * FilterReapplier to the converter, and all other modes return the text unchanged.
 */
package app.lobby;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class TextInputFilter implements InputFilter {
    public final TextView view;
    public FilterReapplier watcher;

    public TextInputFilter(TextView textView) {
        this.view = textView;
    }
    @Override
    public final CharSequence filter(CharSequence src, int srcStart, int srcEnd, Spanned dest, int destStart, int destEnd) {
        TextView view = this.view;
        if (view.isInEditMode()) {
            return src;
        }
        int mode = TextConverter.getInstance().mode();
        if (mode != 0) {
            if (mode == 1) {
                // Conversion is skipped when src is the view's own current text being placed into
                // an empty destination at position 0.
                if ((destEnd != 0 || destStart != 0 || dest.length() != 0 || src != view.getText()) && src != null) {
                    // Only the inserted slice is converted. For example, src abcdef with the range
                    // 2 to 4 becomes cd before conversion.
                    if (srcStart != 0 || srcEnd != src.length()) {
                        src = src.subSequence(srcStart, srcEnd);
                    }
                    src = TextConverter.getInstance().convert(src, 0, src.length());
                }
                return src;
            }
            if (mode != 3) {
                return src;
            }
        }
        TextConverter textConverterInstance = TextConverter.getInstance();
        // One watcher is created per filter and reused on every later call.
        if (this.watcher == null) {
            this.watcher = new FilterReapplier(view, this);
        }
        textConverterInstance.attach(this.watcher);
        return src;
    }

}
