package app.lobby;

/**
 * Worker half of a room-manage operation: deletes the table (POST /rooms/{id}/delete-table),
 * dissolves the room (POST /rooms/{id}/dissolve) or removes the chosen player (POST /rooms/{id}/kick).
 */
public final class RoomManageTask implements Transformer2 {
    public final boolean delete;
    public final Splitter room;
    public final boolean dissolve;
    public final PremiumLobbyPlayer player;
    public final FlagState canDelete;
    public final FlagState deleting;

    public RoomManageTask(boolean delete, Splitter room, boolean dissolve, PremiumLobbyPlayer player, FlagState canDelete, FlagState deleting) {
        this.delete = delete;
        this.room = room;
        this.dissolve = dissolve;
        this.player = player;
        this.canDelete = canDelete;
        this.deleting = deleting;
    }

    @Override
    public Object transform(Object value) {
        ClubRoomManager manager = (ClubRoomManager) value;
        String roomId = ((PremiumLobbyV2Room) this.room.value).id;
        if (this.delete) {
            if (!this.canDelete.value) throw new IllegalStateException("本桌已开局，请使用解散房间");
            manager.deleteTable(roomId);
        } else if (this.dissolve) {
            manager.dissolveRoom(roomId);
        } else if (this.player != null) {
            manager.kickPlayer(roomId, this.player.id);
        }
        return UnitObject.INSTANCE;
    }
}
