/*
 * Makes backspace or forward delete remove a whole EmojiGlyphSpan in one step when the caret
 * touches or sits inside it. Other keys, unmatched deletes and the remaining KeyListener calls go
 * to the wrapped listener.
 */
package app.lobby;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Wraps a text field's key listener: a delete key next to an emoji span removes the whole
 * emoji; every other key goes to the wrapped listener.
 */
public final class WrappedKeyListener implements KeyListener {
    public final KeyListener wrapped;

    public WrappedKeyListener(KeyListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getInputType() {
        return wrapped.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            // Returning true consumes the key, so the wrapped listener never sees a delete that
            // already removed an emoji.
            if (deleteEmoji(text, keyCode == KeyEvent.KEYCODE_FORWARD_DEL)) {
                return true;
            }
        }
        return wrapped.onKeyDown(view, text, keyCode, event);
    }

    private static boolean deleteEmoji(Editable text, boolean forward) {
        int start = android.text.Selection.getSelectionStart(text);
        int end = android.text.Selection.getSelectionEnd(text);
        // Only a bare caret is handled; a missing selection or a range is left to the wrapped
        // listener, which deletes it as usual.
        if (start == -1 || start != end) {
            return false;
        }
        for (EmojiGlyphSpan span : text.getSpans(start, end, EmojiGlyphSpan.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // Backspace takes a span ending at the caret, forward delete one starting there, and
            // either takes one containing it; e.g. with a span over 3..5 and the caret at 5,
            // backspace deletes 3..5. Only the first matching span is removed.
            if ((forward && spanStart == start) || (!forward && spanEnd == start) || (start > spanStart && start < spanEnd)) {
                text.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return wrapped.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return wrapped.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        wrapped.clearMetaKeyState(view, content, states);
    }
}
