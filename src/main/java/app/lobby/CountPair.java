package app.lobby;

/** How many players are matching for two-deck and for three-deck Xinhua Bomb; null when unknown. */
public final class CountPair {
    public final Integer twoDecks;
    public final Integer threeDecks;

    public CountPair(Integer twoDecks, Integer threeDecks) {
        this.twoDecks = twoDecks;
        this.threeDecks = threeDecks;
    }
}
