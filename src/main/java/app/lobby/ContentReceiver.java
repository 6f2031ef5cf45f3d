/*
 * Inserts received clip content into a TextView's editable text. Each ClipData item is turned into
 * text, plain or styled depending on the source flags. The first non-null item replaces the
 * current selection, and later ones follow it on new lines.
 */
package app.lobby;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public final class ContentReceiver implements LayoutMarker {
    @Override
    public final ValueWrapper onReceiveContent(View view, ValueWrapper valueWrapper) {
        // When logging is enabled, the payload's string form is built and then discarded; nothing
        // is logged here.
        if (Log.isLoggable("ReceiveContent", 3)) {
            Objects.toString(valueWrapper);
        }
        // A payload whose getFlags2() is 2 is returned as is instead of being inserted.
        if (valueWrapper.value.getFlags2() == 2) {
            return valueWrapper;
        }
        ContentSource contentSource = valueWrapper.value;
        ClipData clip = contentSource.getClip2();
        int source = contentSource.getSource2();
        // The view must be a TextView whose text is Editable; any other view throws
        // ClassCastException.
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean replaced = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item itemAt = clip.getItemAt(i);
            CharSequence text;
            // Source bit 1 asks for plain text, so Spanned results lose their spans through
            // toString.
            if ((source & 1) != 0) {
                text = itemAt.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = itemAt.coerceToStyledText(context);
            }
            if (text != null) {
                if (!replaced) {
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    // Start and end are put in order and clamped at zero: a reversed selection
                    // 7..3 gives 3..7, and no selection (-1) gives 0..0.
                    int start = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int end = Math.max(0, Math.max(selectionStart, selectionEnd));
                    // Moving the cursor to end first makes it follow the replacement text, which
                    // is where later items are inserted.
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, text);
                    replaced = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        // Returns null after the loop, even when no item produced any text.
        return null;
    }
}
