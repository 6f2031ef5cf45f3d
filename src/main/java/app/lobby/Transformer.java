package app.lobby;

/**
 * A one-argument callback: the chained steps and result handlers are called through transform.
 */
public interface Transformer {
    Object transform(Object value);
}
