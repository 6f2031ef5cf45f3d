package app.lobby;

import android.graphics.Typeface;

/**
 * Clears the target's pending flag when loading ends, unless cancelled or the target no longer
 * matches. Errors check the requested typeface and successes the loaded one.
 */
public final class FontLoadCallback extends MahjongScoring {
    public boolean cancelled;
    public final Typeface typeface;
    public final TypedWrapper owner;

    public FontLoadCallback(TypedWrapper typedWrapper, Typeface typeface) {
        this.typeface = typeface;
        this.owner = typedWrapper;
    }

    @Override
    public final void onFontError(int i) {
        if (!this.cancelled && ((FontTarget) this.owner.target).matches(this.typeface)) {
            ((FontTarget) this.owner.target).setPending(false);
        }
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean z) {
        if (!this.cancelled && ((FontTarget) this.owner.target).matches(typeface)) {
            ((FontTarget) this.owner.target).setPending(false);
        }
    }
}
