package app.lobby;

/**
 * A pao formed by upgrading an existing peng or wei: type is the tile and index the position of the
 * meld being upgraded in the seat's meld list.
 */
public final class PaoUpgradeOption extends ViewConfig {
    public final int index;

    public PaoUpgradeOption(int tile, int index) {
        super(tile, true);
        this.index = index;
    }
}
