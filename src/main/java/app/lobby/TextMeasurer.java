/*
 * Measures text width with an anti-aliased TextPaint and caches the result until dirty is set
 * again; the owning host is held only through a weak reference.
 */
package app.lobby;

import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextMeasurer {
    public final TextPaint paint;
    public final FontCallback invalidator;
    public boolean dirty;
    public TextStyle textLayout;
    public WeakReference host;
    public float measuredWidth;

    public TextMeasurer(TextHost owner) {
        this.paint = new TextPaint(1);
        this.invalidator = new FontCallback(1, this);
        this.dirty = true;
        this.host = new WeakReference(owner);
    }

    public final float measure(final String text) {
        // Once measured, the cached width is returned whatever text is passed, so dirty must be
        // set after the text or paint changes.
        if (!this.dirty) {
            return this.measuredWidth;
        } else {
            TextPaint p = this.paint;
            float w = 0.0F;
            // Null text measures as 0.
            if (text != null) {
                w = p.measureText((CharSequence)text, 0, text.length());
            }

            this.measuredWidth = w;
            if (text != null) {
                Paint.FontMetrics metrics = p.getFontMetrics();
                Math.abs(metrics.ascent);
            }

            this.dirty = false;
            return this.measuredWidth;
        }
    }
}
