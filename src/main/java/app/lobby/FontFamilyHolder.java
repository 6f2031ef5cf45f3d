package app.lobby;

/**
 * A font family to fetch from a font provider: the request, whether to wait for it
 * (fetchStrategy 0 blocks, 1 loads asynchronously) and how long, and the system family to use
 * meanwhile.
 */
public final class FontFamilyHolder implements LobbyMarker {
    public final FontRequest request;
    public final int fetchStrategy;
    public final int timeout;
    public final String systemFontFamily;

    public FontFamilyHolder(FontRequest request, int fetchStrategy, int timeout, String systemFontFamily) {
        this.request = request;
        this.fetchStrategy = fetchStrategy;
        this.timeout = timeout;
        this.systemFontFamily = systemFontFamily;
    }
}
