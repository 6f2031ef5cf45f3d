package app.lobby;

/**
 * What a table does when a dialog it opened for one round is done. Kind 4: the early-finish notice
 * ended, so the table drops the dialog and shows the settlement of that round, if it still is the
 * round on the table.
 */
public final class TableGraphics {
    public final TableView table;
    public final int token;
    public final int kind;

    public TableGraphics(TableView table, int token, int kind) {
        this.table = table;
        this.token = token;
        this.kind = kind;
    }

    public Object invoke() {
        TableView table = this.table;
        if (table.released) return UnitObject.INSTANCE;
        Integer revealToken = table.highlightedSeat;
        if (revealToken == null || revealToken.intValue() != this.token) return UnitObject.INSTANCE;
        table.dialog = null;
        table.invalidate();
        return UnitObject.INSTANCE;
    }
}
