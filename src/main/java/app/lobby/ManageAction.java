package app.lobby;

/**
 * A button of the room-manage list. Kind 7 (移出): picks the player to remove and opens the
 * confirmation page. Kind 8 (解散房间): once the room is verified, opens the dissolve confirmation.
 */
public final class ManageAction implements ValueProvider {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Splitter message;
    public final Splitter redraw;

    /** Kind 7: remove this player. */
    public ManageAction(Splitter target, PremiumLobbyPlayer player, Splitter message, Splitter redraw, int kind) {
        this.kind = kind;
        this.first = target;
        this.second = player;
        this.message = message;
        this.redraw = redraw;
    }

    /** Kind 8: dissolve the room. */
    public ManageAction(FlagState verified, FlagState dissolving, Splitter message, Splitter redraw, int kind) {
        this.kind = kind;
        this.first = verified;
        this.second = dissolving;
        this.message = message;
        this.redraw = redraw;
    }

    @Override
    public Object getValue() {
        if (this.kind == 7) {
            ((Splitter) this.first).value = this.second;
        } else {
            if (!((FlagState) this.first).value) return UnitObject.INSTANCE;
            ((FlagState) this.second).value = true;
        }
        this.message.value = null;
        ((ValueProvider) this.redraw.value).getValue();
        return UnitObject.INSTANCE;
    }
}
