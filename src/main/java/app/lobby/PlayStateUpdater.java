package app.lobby;

/** Shows a play as it is made: it becomes the displayed and previous play, with no announcement yet. */
public final class PlayStateUpdater implements Transformer2 {
    public final GameRoom2 game;
    public final BombPlay play;
    public final int kind;

    public PlayStateUpdater(GameRoom2 game, BombPlay play, int kind) {
        this.game = game;
        this.play = play;
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        XinhuaBombMatchState state = (XinhuaBombMatchState) value;
        return MatchStateEdits.withPlay(state, this.play, state.previousPlayer, "", null);
    }
}
