/*
 * Click handler whose kind picks the effect: kind 0 sends the close event to the profile view's
 * listener, and any other kind asks that listener to open the profile section with the avatar pick
 * source.
 */
package app.lobby;

import android.view.View;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int kind;
    public final ProfileView host;

    public ActionClickListener3(ProfileView profileView, int id) {
        this.kind = id;
        this.host = profileView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.host.listener.transform(EventConstants.CLOSE);
                break;
            default:
                this.host.listener.transform(new OpenPageRequest(
                        MenuSection.PROFILE,
                        PickSource.PICK_AVATAR
                ));
                break;
        }
    }
}
