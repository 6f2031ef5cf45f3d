package app.lobby;

import java.util.List;

/**
 * One player's line of a Xinhua Bomb settlement: name and seat, the cards left in hand, the bonus
 * and card points of the round, the round and match totals (null when unknown), the finish label
 * (detail) and the total after each round so far (scoreTrend). It is the PlayerResult the
 * settlement status labels read.
 */
public class TileState extends PlayerResult {
    public final String name;
    public final int seat;
    public final List<BombCard> cards;
    public final int bonus;
    public final int points;
    public final Integer roundScore;
    public final Integer totalScore;
    public final String detail;
    public final List scoreTrend;

    public TileState(String name, int seat, List<BombCard> cards, int bonus, int points, Integer roundScore, Integer totalScore, String detail, List scoreTrend) {
        // As a PlayerResult: the cards left, the total before this round, and the total after it.
        super(cards, totalScore != null && roundScore != null ? totalScore - roundScore : 0, totalScore, null);
        this.name = name;
        this.seat = seat;
        this.cards = cards;
        this.bonus = bonus;
        this.points = points;
        this.roundScore = roundScore;
        this.totalScore = totalScore;
        this.detail = detail;
        this.scoreTrend = scoreTrend;
    }
}
