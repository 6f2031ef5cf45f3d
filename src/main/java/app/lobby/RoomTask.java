package app.lobby;

import android.widget.FrameLayout;

/**
 * Two club-lobby room steps. Kind 19 (host, layout, event) is the main-thread end of a retried
 * room load: the argument is the error text; on success the panel is shown again. Kind 20 (room,
 * roomRef, canDelete) runs on the worker before the manage dialog: it re-reads the room
 * (GET /rooms/{id}) so the dialog shows its current players and whether the table may be deleted.
 */
public final class RoomTask implements Transformer2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public RoomTask(GameDialogs host, FrameLayout layout, LobbyEvent event, int kind) {
        this.first = host;
        this.second = layout;
        this.third = event;
        this.kind = kind;
    }

    public RoomTask(PremiumLobbyV2Room room, Splitter roomRef, FlagState canDelete, int kind) {
        this.first = room;
        this.second = roomRef;
        this.third = canDelete;
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        if (this.kind == 20) {
            ClubRoomManager manager = (ClubRoomManager) value;
            ClubLocalRoom room = manager.loadRoom(((PremiumLobbyV2Room) this.first).id);
            ((Splitter) this.second).value = room.toRoomState();
            ((FlagState) this.third).value = room.canDeleteTable;
            return UnitObject.INSTANCE;
        }
        GameDialogs host = (GameDialogs) this.first;
        host.loadingRooms = false;
        if (host.overlay != this.second || !host.isAttachedToWindow()) return UnitObject.INSTANCE;
        if (value != null) {
            android.widget.Toast.makeText(host.getContext(), CommonUtils2.friendlyMessage((String) value), 1).show();
        } else {
            host.refreshState();
            host.showPanel2((LobbyEvent) this.third);
        }
        return UnitObject.INSTANCE;
    }
}
