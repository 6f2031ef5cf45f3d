package app.lobby;

/** What the club's create-room (register) page is opened for: a game and deck count, or none for the default. */
public final class RegisterRequest {
    public final MenuEntry game;
    public final Integer deckCount;

    public RegisterRequest(MenuEntry game, Integer deckCount) {
        this.game = game;
        this.deckCount = deckCount;
    }
}
