package app.lobby;

/**
 * A tile position in the human's hand on the mahjong board, held by the discard confirmation
 * (ActionLambda kind 9) until the player answers. index is the position MahjongTable.discardTile
 * takes.
 */
public final class HandSlot {
    public final int index;

    public HandSlot(int index) {
        this.index = index;
    }
}
