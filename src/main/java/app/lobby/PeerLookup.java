package app.lobby;

/** Maps a gift recipient to the point its avatar sits at, for a RenderContext. */
public interface PeerLookup extends Transformer2 {
}
