package app.lobby;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Clears the target's pending flag when loading ends, unless cancelled or the target no longer
 * matches. Errors check the requested typeface and successes the loaded one. Built from an emoji
 * metadata listener and its executor (WeChatTask 12), it passes the metadata load's outcome on to the
 * listener and then shuts the executor down, so the executor does not outlive the load.
 */
public final class FontLoadCallback extends MahjongScoring implements FontMetadataLoader.Callback {
    public boolean cancelled;
    public final Typeface typeface;
    public final TypedWrapper owner;

    public FontLoadCallback(TypedWrapper typedWrapper, Typeface typeface) {
        this.typeface = typeface;
        this.owner = typedWrapper;
    }

    public LobbyUtils listener;
    public ThreadPoolExecutor executor;

    public FontLoadCallback(LobbyUtils listener, ThreadPoolExecutor executor) {
        this.typeface = null;
        this.owner = null;
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onMetadataLoaded(EffectsHelper metadata) {
        try {
            this.listener.onComplete(metadata);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public final void onMetadataFailed(Throwable failure) {
        try {
            this.listener.onError(failure);
        } finally {
            this.executor.shutdown();
        }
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
