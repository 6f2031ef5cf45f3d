/*
 * Relays font-loading callbacks to a delegate, and on a successful load first has the owning
 * TextStyle apply the typeface to the stored paint, using the stored context.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends MahjongScoring {
    public final TextStyle owner;
    public final Context context;
    public final TextPaint paint;
    public final MahjongScoring delegate;

    public FontCallbackWrapper(TextStyle owner, Context context, TextPaint paint, MahjongScoring delegate) {
        this.owner = owner;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontError(int reason) {
        this.delegate.onFontError(reason);
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean synchronous) {
        // The paint is updated before the delegate is told, so the delegate already sees the new
        // typeface; an error leaves the paint unchanged.
        this.owner.applyTypefaceToPaint(this.context, this.paint, typeface);
        this.delegate.onFontLoaded(typeface, synchronous);
    }
}
