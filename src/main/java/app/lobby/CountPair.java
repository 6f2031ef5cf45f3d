package app.lobby;

/** How many players are matching for two-deck (first) and for three-deck (second) Xinhua Bomb; null when unknown. */
public final class CountPair extends ValuePair {
    public CountPair(Integer twoDecks, Integer threeDecks) {
        super(twoDecks, threeDecks);
    }
}
