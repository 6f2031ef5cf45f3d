package app.lobby;

import android.graphics.Bitmap;

/** What the profile card shows of this player: the nickname and the captured lobby backdrop. */
public final class ProfileSummary {
    public final String nickname;
    public final Bitmap background;

    public ProfileSummary(String nickname, Bitmap background) {
        this.nickname = nickname;
        this.background = background;
    }
}
