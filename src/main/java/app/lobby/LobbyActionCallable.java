/*
 * Runs one lobby action for LobbyView when its value is requested. Every id except 3 sends a
 * request to the owner's listener, if one is set, and returns UnitObject.INSTANCE; id 3 instead
 * returns an image.
 */
package app.lobby;

import android.graphics.Bitmap;

import com.obnevio.chesslobby.MainActivity;

/**
 * The action id picks the behaviour. Ids 0 to 2, 4 and any unknown id are the pages' close
 * actions (OpenStoreRequest). Id 3 yields the avatar, and id 5 opens the support page. The
 * listener must be a MainActivity or the cast throws.
 */
public final class LobbyActionCallable implements ValueProvider {
    public final int actionId;
    public final LobbyView owner;

    public LobbyActionCallable(LobbyView lobbyView, int i) {
        this.actionId = i;
        this.owner = lobbyView;
    }

    @Override
    public final Object getValue() {
        switch (this.actionId) {
            case 0:
                // With a null listener the request is dropped, but the result is still UnitObject.
                SelectionListener selectionListener = this.owner.listener;
                if (selectionListener != null) {
                    ((MainActivity) selectionListener).onAction(OpenStoreRequest.INSTANCE);
                }
                return UnitObject.INSTANCE;
            case 1:
                SelectionListener selectionListener2 = this.owner.listener;
                if (selectionListener2 != null) {
                    ((MainActivity) selectionListener2).onAction(OpenStoreRequest.INSTANCE);
                }
                return UnitObject.INSTANCE;
            case 2:
                SelectionListener selectionListener3 = this.owner.listener;
                if (selectionListener3 != null) {
                    ((MainActivity) selectionListener3).onAction(OpenStoreRequest.INSTANCE);
                }
                return UnitObject.INSTANCE;
            case 3:
                LobbyView lobbyView = this.owner;
                Bitmap bitmap = lobbyView.avatar;
                // Uses the loaded avatar Bitmap when there is one, otherwise whatever loadDrawable
                // returns for the lobby_avatar name.
                return bitmap == null ? lobbyView.loadDrawable("lobby_avatar") : bitmap;
            case 4:
                SelectionListener selectionListener4 = this.owner.listener;
                if (selectionListener4 != null) {
                    ((MainActivity) selectionListener4).onAction(OpenStoreRequest.INSTANCE);
                }
                return UnitObject.INSTANCE;
            case 5:
                // Unlike the other ids, this one requests the SUPPORT section with
                // PickSource.PICK_SUPPORT_MEDIA instead of an OpenStoreRequest.
                SelectionListener selectionListener5 = this.owner.listener;
                if (selectionListener5 != null) {
                    ((MainActivity) selectionListener5).onAction(new OpenPageRequest(MenuSection.SUPPORT, PickSource.PICK_SUPPORT_MEDIA));
                }
                return UnitObject.INSTANCE;
            default:
                SelectionListener selectionListener6 = this.owner.listener;
                if (selectionListener6 != null) {
                    ((MainActivity) selectionListener6).onAction(OpenStoreRequest.INSTANCE);
                }
                return UnitObject.INSTANCE;
        }
    }
}
