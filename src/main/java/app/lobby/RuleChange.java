package app.lobby;

/**
 * A change of a club's room rule for one game and deck count: first is the number of rounds,
 * second whether timed-out players are put on trusteeship; rateTenths is the display rate kept.
 */
public final class RuleChange {
    public final MenuEntry game;
    public final int deckCount;
    public final int rateTenths;
    public final Integer first;
    public final Boolean second;

    public RuleChange(MenuEntry game, int deckCount, int rateTenths, Integer first, Boolean second) {
        this.game = game;
        this.deckCount = deckCount;
        this.rateTenths = rateTenths;
        this.first = first;
        this.second = second;
    }
}
