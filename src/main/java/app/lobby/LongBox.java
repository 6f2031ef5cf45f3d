package app.lobby;

/**
 * A mutable long shared with a task, such as the cache generation a ratings fetch started under.
 */
public final class LongBox extends LongValue {
}
