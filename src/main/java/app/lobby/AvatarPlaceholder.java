package app.lobby;

import android.content.Context;

/** The avatar drawn when a player has none of their own: AssetProvider case 0, the lobby avatar. */
public final class AvatarPlaceholder extends AssetProvider {
    public AvatarPlaceholder(Context context, int caseIndex) {
        super(context, caseIndex);
    }
}
