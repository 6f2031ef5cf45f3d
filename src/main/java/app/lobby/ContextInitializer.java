package app.lobby;

import android.content.Context;

/** A lazily loaded asset of the profile card (11: the flowers gift art, 12: the default avatar); AssetProvider's cases. */
public final class ContextInitializer extends AssetProvider {
    public ContextInitializer(Context context, int caseIndex) {
        super(context, caseIndex);
    }
}
