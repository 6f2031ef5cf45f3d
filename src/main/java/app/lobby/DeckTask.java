package app.lobby;

public final class DeckTask implements ValueProvider {
    public final int kind;

    public final GameDialogs table;

    public DeckTask(GameDialogs table, int kind) {
        this.kind = kind;
        this.table = table;
    }

    /**
     * The card ledger holds its close action as a DeckTask and reads its pages through it: a GET
     * on the signed-in account's club room manager.
     */
    public final org.json.JSONObject get(String path) {
        return GameUtils.getDefaultState().requestPath("GET", path, null);
    }

    /**
     * Kinds 0 and 1 both clear the overlay and then refresh. Kind 2 only refreshes, kinds 3 and 4
     * only clear, 5 refreshes rooms and 6 shows the join-by-number panel (查找房间). Any other kind runs callbacks
     * if they are set.
     */
    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                this.table.clearOverlay(true);
                this.table.refreshState();
                break;
            case 1:
                this.table.clearOverlay(true);
                this.table.refreshState();
                break;
            case 2:
                this.table.refreshState();
                break;
            case 3:
                this.table.clearOverlay(true);
                break;
            case 4:
                this.table.clearOverlay(true);
                break;
            case 5:
                GameDialogs.refreshRooms(this.table);
                break;
            case 6:
                this.table.showPanel(ShowFindRoomEvent.INSTANCE);
                break;
            default:
                ValueProvider valueProvider = this.table.callbacks;
                if (valueProvider != null) {
                    valueProvider.getValue();
                    break;
                }
                break;
        }
        return UnitObject.INSTANCE;
    }
}
