package app.lobby;

/**
 * Declares no members of its own; all behaviour comes from BaseLayout.
 */
public final class DefaultCompatLayout extends BaseLayout {
}
