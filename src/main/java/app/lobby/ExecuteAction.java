/*
 * Performs one club room action once it is given a ClubRoomManager: delete the table when forced,
 * force-dissolve when recursive, and otherwise kick the given player. The room is read from
 * entry.value, a mutable holder shared with the caller. When a delete fails, the room is fetched
 * again so that entry and the two flags reflect the server before the original exception is
 * rethrown.
 */
package app.lobby;

public final class ExecuteAction implements Transformer2 {
    public final FlagState primary;
    public final PremiumLobbyPlayer session;
    public final boolean forced;
    public final Splitter entry;
    public final FlagState secondary;
    public final boolean recursive;

    public ExecuteAction(final boolean forced, final Splitter entry, final boolean recursive, final PremiumLobbyPlayer session, final FlagState primary, final FlagState secondary) {
        this.forced = forced;
        this.entry = entry;
        this.recursive = recursive;
        this.session = session;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object transform(final Object o) {
        try {
            final ClubRoomManager clubRoomManager = (ClubRoomManager) o;
            GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
            try {
                // forced takes priority over recursive; session is only read on the kick path.
                if (this.forced) {
                    clubRoomManager.deleteTable(((PremiumLobbyV2Room) this.entry.value).id);
                } else if (this.recursive) {
                    clubRoomManager.forceDissolve(((PremiumLobbyV2Room) this.entry.value).id);
                } else {
                    final String id = ((PremiumLobbyV2Room) this.entry.value).id;
                    final PremiumLobbyPlayer session = this.session;
                    // A kick without a player fails here, before the manager is called, and leaves
                    // the catch below without a refetch.
                    if (session == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    clubRoomManager.kickPlayer(id, session.id);
                }
            } catch (final Exception ex) {
                // After a failed delete, refresh the room state before rethrowing.
                if (this.forced) {
                    Object room;
                    try {
                        room = clubRoomManager.fetchRoom(((PremiumLobbyV2Room) this.entry.value).id);
                    } catch (final Throwable t) {
                        room = CommonUtils2.toFailure(t);
                    }
                    // A failed refetch is dropped and entry and the flags keep their values, so
                    // the caller still sees the original exception rather than the refetch's.
                    final ClubLocalRoom clubLocalRoom = (ClubLocalRoom) (room instanceof ResultFailure ? null : room);
                    if (clubLocalRoom != null) {
                        this.entry.value = clubLocalRoom.toRoomState();
                        // primary takes the refetched canDeleteTable. When that is false,
                        // secondary is also set to false; when it is true, secondary is left
                        // alone.
                        if (!(this.primary.value = clubLocalRoom.canDeleteTable)) {
                            this.secondary.value = false;
                        }
                    }
                }
                throw ex;
            }
            return UnitObject.INSTANCE;
        } catch (final Throwable thrown) {
            // sneakyThrow rethrows the caught throwable unwrapped, checked or not; its return
            // value is never reached.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
