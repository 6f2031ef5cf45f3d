package app.lobby;

/**
 * Declares no members; all its behaviour comes from ViewTagIterator.
 */
public final class PlaceholderView extends ViewTagIterator {
}
