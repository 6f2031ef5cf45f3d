/*
 * Handles dropping dragged content onto views. Each method first requests drag-and-drop
 * permissions for the event. It then builds a receive-content payload from the event's ClipData
 * with source value 3 and hands that payload's controller to
 * ReflectionCache.performReceiveContent. On API 31 and above the payload is a TypedWrapper; below
 * that, a ClipDropCallback whose fields are set directly is used. The TextView variant also moves
 * the caret to the drop point first.
 */
package app.lobby;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DragDropHelper {
    public static boolean handleDropOnTextView(DragEvent dragEvent, TextView textView, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);

        // The character offset nearest the drop coordinates becomes the caret, so the content is
        // inserted where the user released it.
        int offsetForPosition = textView.getOffsetForPosition(dragEvent.getX(), dragEvent.getY());
        // Batching groups the selection change and the insertion into one edit for input methods.
        // The finally block ends the batch even if insertion throws.
        textView.beginBatchEdit();
        try {
            // The cast requires the TextView's text to be Spannable, as it is in an editable
            // field.
            Selection.setSelection((Spannable) textView.getText(), offsetForPosition);
            ClipData clipData = dragEvent.getClipData();

            LobbyCallback2 clipDropCallback;
            if (Build.VERSION.SDK_INT >= 31) {
                clipDropCallback = new TypedWrapper(clipData, 3);
            } else {
                ClipDropCallback shimCallback = new ClipDropCallback();
                shimCallback.clipData = clipData;
                shimCallback.source = 3;
                clipDropCallback = shimCallback;
            }

            ReflectionCache.performReceiveContent(textView, clipDropCallback.getController());
        } finally {
            textView.endBatchEdit();
        }

        // The drop is always reported as handled.
        return true;
    }

    public static boolean handleDropOnView(DragEvent dragEvent, View view, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);

        ClipData clipData = dragEvent.getClipData();
        LobbyCallback2 clipDropCallback;
        if (Build.VERSION.SDK_INT >= 31) {
            clipDropCallback = new TypedWrapper(clipData, 3);
        } else {
            ClipDropCallback shimCallback = new ClipDropCallback();
            shimCallback.clipData = clipData;
            shimCallback.source = 3;
            clipDropCallback = shimCallback;
        }

        ReflectionCache.performReceiveContent(view, clipDropCallback.getController());
        return true;
    }
}
