package app.lobby;

/**
 * The rules of a Run Fast round. playerCount 0 stands for the default table; the mask turns rules
 * on bit by bit (1 first play needs the three of spades, 2 a report forces the highest single,
 * 4 a bare triple may be the last play, 8 the king of clubs counts as a scoring card, 16 the holder
 * of the three of spades opens); hintEnabled turns the play hints on.
 */
public final class GameConfig {
    public final int playerCount;
    public final int ruleMask;
    public final boolean hintEnabled;
    public final boolean firstPlayNeedsThreeOfSpades;
    public final boolean reportForcesMaxSingle;
    public final boolean mustPlayHighestSingle;
    public final boolean allowLastBareTriple;
    public final boolean kingClubRule;
    public final boolean tripleSpadeOpening;

    public GameConfig(int playerCount, int ruleMask, boolean hintEnabled) {
        this.playerCount = playerCount;
        this.ruleMask = ruleMask;
        this.hintEnabled = hintEnabled;
        this.firstPlayNeedsThreeOfSpades = (ruleMask & 1) != 0;
        this.reportForcesMaxSingle = (ruleMask & 2) != 0;
        this.mustPlayHighestSingle = (ruleMask & 2) != 0;
        this.allowLastBareTriple = (ruleMask & 4) != 0;
        this.kingClubRule = (ruleMask & 8) != 0;
        this.tripleSpadeOpening = (ruleMask & 16) != 0;
    }

    @Override
    public String toString() {
        return "GameConfig(playerCount=" + this.playerCount + ", ruleMask=" + this.ruleMask + ", hintEnabled=" + this.hintEnabled + ")";
    }
}
