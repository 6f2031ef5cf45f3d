package app.lobby;

public final class IndexRange {
}
