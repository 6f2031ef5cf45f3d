package app.lobby;

/** A game table as the lobby sees it while a settlement is showing. */
public interface TableView2 {
    boolean getSettlementRoomClosed();

    void setSettlementOverlayVisible(boolean visible);
}
