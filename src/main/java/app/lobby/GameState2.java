package app.lobby;

import java.util.List;

/**
 * One state of a two-player Run Fast round as the table animates it: comparing two states tells
 * what was played (eventLog grows by one, the previous play and the remaining card counts change)
 * and when the round ended (result set, phase FINISHED).
 */
public final class GameState2 {
    public final GamePhase phase;
    public final Seat currentPlayer;
    public final CardPlay previousPlay;
    public final List eventLog;
    public final int humanCardsRemaining;
    public final int opponentCardsRemaining;
    public final RoundResult3 result;

    public GameState2(GamePhase phase, Seat currentPlayer, CardPlay previousPlay, List eventLog, int humanCardsRemaining,
                      int opponentCardsRemaining, RoundResult3 result) {
        this.phase = phase;
        this.currentPlayer = currentPlayer;
        this.previousPlay = previousPlay;
        this.eventLog = eventLog;
        this.humanCardsRemaining = humanCardsRemaining;
        this.opponentCardsRemaining = opponentCardsRemaining;
        this.result = result;
    }
}
