package app.lobby;

/**
 * Told on the lobby worker that a join went through (the argument is the joined room). Kind 11
 * ends a quick join the player confirmed: for a bomb room with two or three decks it keeps that
 * deck count as the player's saved choice under the lobby scope the join was made in, so the
 * next quick join recommends the same and does not ask again.
 */
public final class ResultCallbackHolder implements Transformer2 {
    public final GameDialogs host;
    public final String scope;
    public final ClubQuickTarget target;
    public final MenuEntry game;
    public final int kind;

    public ResultCallbackHolder(GameDialogs host, String scope, ClubQuickTarget target, MenuEntry game, int kind) {
        this.host = host;
        this.scope = scope;
        this.target = target;
        this.game = game;
        this.kind = kind;
    }

    @Override
    public final Object transform(Object room) {
        int deck = this.target.deck;
        if (this.game == MenuEntry.BOMB && (deck == 2 || deck == 3)) {
            this.host.selectionPrefs.edit().putInt(this.scope + ".bombDeck", deck).apply();
        }
        return UnitObject.INSTANCE;
    }
}
