/*
 * Resets the room-manage dialog's shared state, clearing target and message and turning both flags
 * off, then runs the redraw callback and returns the unit object; kind is not read.
 */
package app.lobby;

/** 返回名单: leaves the confirmation page of the room-manage dialog for the player list. */
public final class BackToListAction implements ValueProvider {
    public final Splitter target;
    public final FlagState dissolving;
    public final FlagState deleting;
    public final Splitter message;
    public final Splitter redraw;
    public final int kind;

    public BackToListAction(Splitter target, FlagState dissolving, FlagState deleting, Splitter message, Splitter redraw, int kind) {
        this.target = target;
        this.dissolving = dissolving;
        this.deleting = deleting;
        this.message = message;
        this.redraw = redraw;
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        // Reset before the redraw so the callback reads the cleared values.
        this.target.value = null;
        this.dissolving.value = false;
        this.deleting.value = false;
        this.message.value = null;
        ((ValueProvider) this.redraw.value).getValue();
        return UnitObject.INSTANCE;
    }
}
