/*
 * Deferred action that, when its value is requested, passes the captured native flag, lobby view
 * and room to ClubLobbyView.notifyRoomSelected. The base class receives arity 0, an owner class, a
 * name and a signature string.
 */
package app.lobby;

public final class EnterHeroTask extends ActionHandler2 implements ValueProvider {
    public final int type;
    public final boolean $native;
    public final ClubLobbyView $wolf;
    public final PremiumLobbyV2Room $room;

    public EnterHeroTask(boolean isNative, ClubLobbyView wolf, PremiumLobbyV2Room room, int type) {
        super(0, CommonUtils2.class, "enter",
                "fanPage$drawHero$enter(ZLcom/obnevio/chesslobby/premiumlobby/PremiumLobbyV2View$PeachNativeClubView;Lcom/obnevio/chesslobby/premiumlobby/PremiumLobbyV2Room;)V");
        this.type = type;
        this.$native = isNative;
        this.$wolf = wolf;
        this.$room = room;
    }

    /**
     * The notification is the real effect; the unit instance is returned only because getValue
     * must produce a value.
     */
    @Override
    public final Object getValue() {
        ClubLobbyView.notifyRoomSelected(this.$native, this.$wolf, this.$room);
        return UnitObject.INSTANCE;
    }
}
