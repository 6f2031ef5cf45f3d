package app.lobby;

import java.util.List;

/**
 * What the settlement status labels read of one player: the cards still in hand (empty when the
 * player went out), the score before the round (initialScore), the score after it (null when
 * unknown) and an adjusted score that overrides it when set.
 */
public class PlayerResult {
    public final List remainingCards;
    public final int initialScore;
    public final Integer score;
    public final Integer adjustedScore;

    public PlayerResult(List remainingCards, int initialScore, Integer score, Integer adjustedScore) {
        this.remainingCards = remainingCards;
        this.initialScore = initialScore;
        this.score = score;
        this.adjustedScore = adjustedScore;
    }
}
