/*
 * Receives a loaded typeface for a TextView held by weak reference and applies it while the holder
 * still awaits a font. On API 28 and later with an explicit weight, the typeface is first rebuilt
 * at that weight, italic when style bit 2 is set. It is then stored in the holder and set on the
 * view, posted if the view is attached and set directly otherwise.
 */
package app.lobby;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class TypefaceResultCallback extends AppUtils {
    public final FontStateHolder holder;
    public final int fontWeight;
    public final int fontStyle;
    public final WeakReference viewRef;

    public TypefaceResultCallback(FontStateHolder holder, int fontWeight, int fontStyle, WeakReference viewRef) {
        this.holder = holder;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.viewRef = viewRef;
    }

    /**
     * The limit callback is ignored.
     */
    @Override
    public final void setLimit(int reason) {
    }

    @Override
    public final void setTypeface(Typeface typeface) {
        boolean italic;
        FontStateHolder holder = this.holder;
        int sdkInt = Build.VERSION.SDK_INT;
        int weight = this.fontWeight;
        // A weight of -1 keeps the typeface as delivered. Example: weight 700 with style 3 gives
        // italic, since 3 & 2 is 2.
        if (sdkInt >= 28 && weight != -1) {
            if ((this.fontStyle & 2) != 0) {
                italic = true;
            } else {
                italic = false;
            }
            typeface = TypefaceWeights.create(typeface, weight, italic);
        }
        if (holder.awaitingFont) {
            holder.typeface = typeface;
            // A view that has been garbage collected is skipped, though the holder still keeps the
            // typeface.
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                Field field = ReflectionCache.cachedField;
                // Attached views get the change through their message queue via DeferredAction,
                // detached views get it immediately with the holder's style.
                if (textView.isAttachedToWindow()) {
                    int style = holder.style;
                    textView.post(new DeferredAction(textView, typeface, style));
                    return;
                }
                textView.setTypeface(typeface, holder.style);
            }
        }
    }
}
