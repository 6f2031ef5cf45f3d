package app.lobby;

/** The emoji set-up of the app: where the emoji font comes from. */
public final class EmojiConfig {
    public final EmojiProvider provider;
    public boolean replaceAll;

    public EmojiConfig(EmojiProvider provider) {
        this.provider = provider;
    }
}
