package app.lobby;

/**
 * A one-argument function chosen by kind. Kind 22 is the robot's cost of spending a Xinhua Bomb
 * play: 0 for an ordinary play, 1 for a star bomb, 2 for the joker bomb, so cheap plays go first.
 */
public final class SimpleLambda implements Transformer2 {
    public final int kind;

    public SimpleLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        switch (this.kind) {
            case 22: {
                BombPlay play = (BombPlay) value;
                return Integer.valueOf(play.isJokerBomb() ? 2 : play.pattern instanceof BombStars ? 1 : 0);
            }
            default:
                throw new UnhandledCaseException();
        }
    }
}
