package app.lobby;

/**
 * A matchmaking search the matchmaking session drives: started for a game and player, polled
 * with the time waited for the players matched so far, resumed after a pause, and cancelled or
 * finished. GameRound fills a table with robots locally; MatchmakingTicket asks the server.
 */
public interface Round {
    void start(GameType2 gameType, Opponent opponent);

    MatchingTransportResult poll(long waitedMillis);

    void resumeSearch(long waitedMillis);

    void cancel();

    void finish();
}
