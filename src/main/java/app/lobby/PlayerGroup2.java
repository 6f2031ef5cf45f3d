/*
 * Stores the given FontFileEntry array, uncopied, as a LobbyMarker.
 */
package app.lobby;

public final class PlayerGroup2 implements LobbyMarker {
    public final FontFileEntry[] items;

    public PlayerGroup2(FontFileEntry[] items) {
        this.items = items;
    }
}
