package app.lobby;

/** The shared default style a cache key falls back to when none is given. */
public final class DefaultValues implements SharedDefaults {
}
