package app.lobby;

/** The emoji set-up of the app: where the emoji font comes from. */
public final class EmojiConfig {
    public final EmojiProvider provider;
    /** Loads the emoji metadata from the provider's font (WeChatTask 12 starts it). */
    public final FontMetadataLoader metadataLoader;
    public boolean replaceAll;

    public EmojiConfig(EmojiProvider provider) {
        this.provider = provider;
        this.metadataLoader = new FontMetadataLoader(provider.context, provider.fontQuery.toFontRequest());
    }
}
