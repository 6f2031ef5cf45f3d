package app.lobby;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * View compatibility calls that pick the platform method where the device has it and a plain
 * fallback before that. The Field slots are the reflective lookups older devices needed; nothing
 * fills them on the API levels this app runs on, so they stay null.
 */
public final class ReflectionCache {
    public static Field cachedField;
    public static Field field;
    public static Field minHeightField;
    public static Field headingField;
    public static Field elevationField;

    public final Object first;
    public final Object second;
    public final Object third;

    public ReflectionCache(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** The pane title accessibility services read when the pane appears (API 28 on). */
    public static void setPaneTitle(View view, CharSequence title) {
        if (Build.VERSION.SDK_INT >= 28) {
            view.setAccessibilityPaneTitle(title);
        }
    }

    public static void setAccessibilityTitle(View view, CharSequence title) {
        setPaneTitle(view, title);
    }

    public static void applyTitle(View view, CharSequence title) {
        setPaneTitle(view, title);
    }

    /** Keeps the attributes a view was inflated with for the layout inspector (API 29 on). */
    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attributes, TypedArray values, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attributes, values, defStyleAttr, 0);
        }
    }

    /**
     * Hands pasted or dropped content to the view. From API 31 the platform does it; before that a
     * text view takes the clip's text in place of its selection. Returns what the view did not
     * take, or null when it took everything.
     */
    public static ValueWrapper performReceiveContent(View view, ValueWrapper payload) {
        if (Build.VERSION.SDK_INT >= 31) {
            return view.performReceiveContent(payload.value.getContentInfo()) == null ? null : payload;
        }
        if (!(view instanceof TextView)) {
            return payload;
        }
        TextView textView = (TextView) view;
        ClipData clip = payload.value.getClip2();
        CharSequence text = textView.getText();
        if (!(text instanceof Editable)) {
            return payload;
        }
        Editable editable = (Editable) text;
        int start = Math.max(0, Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable)));
        int end = Math.max(0, Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable)));
        StringBuilder inserted = new StringBuilder();
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence item = clip.getItemAt(i).coerceToText(view.getContext());
            if (item != null) {
                if (inserted.length() > 0) {
                    inserted.append('\n');
                }
                inserted.append(item);
            }
        }
        editable.replace(start, end, inserted);
        Selection.setSelection(editable, start + inserted.length());
        return null;
    }
}
