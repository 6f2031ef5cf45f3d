package app.lobby;

import android.content.DialogInterface;

/**
 * The positive button of the quick-join deck confirmation (确认加入): the player accepts the
 * recommended room with the other deck count, so the room is joined as a quick join.
 */
public final class JoinRoomConfirmListener implements DialogInterface.OnClickListener {
    public final GameDialogs host;
    public final ClubQuickTarget target;
    public final String scope;

    public JoinRoomConfirmListener(GameDialogs host, ClubQuickTarget target, String scope) {
        this.host = host;
        this.target = target;
        this.scope = scope;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GameDialogs host = this.host;
        host.confirmDialog = null;
        if (!GameUtils.valuesEqual(this.scope, host.scopeKey())) return;
        RoomCallback2 onJoined = new RoomCallback2(host, this.scope, this.target, this.target.game, 11);
        host.joinRoom(this.target.game, this.target.id, true, onJoined);
    }
}
