package app.lobby;

/**
 * A mutable reference shared with a callback or a recursive search, for example a club request's
 * response or the best tile decomposition found so far. Null until set.
 */
public class ObjectHolder {
    public Object pattern;
}
