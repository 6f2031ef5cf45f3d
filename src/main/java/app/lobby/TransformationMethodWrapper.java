/*
 * Wraps an optional TransformationMethod. After the wrapped method runs, the text is converted
 * through TextConverter when the converter's mode is 1. Focus changes are forwarded to the wrapped
 * method when one is present.
 */
package app.lobby;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class TransformationMethodWrapper implements TransformationMethod {
    public final TransformationMethod delegate;

    public TransformationMethodWrapper(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In edit mode the text is returned unchanged, skipping both the wrapped method and the
        // converter.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // The whole text, from 0 to its length, is converted. A null result from the wrapped
        // method is passed on as null without conversion.
        return (charSequence == null || TextConverter.getInstance().getMode() != 1) ? charSequence : TextConverter.getInstance().convert(charSequence, 0, charSequence.length());
    }

    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
