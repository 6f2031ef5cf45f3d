package app.lobby;

/**
 * Declares one mapping from a ValueWrapper to another ValueWrapper.
 */
public interface Transformer3 {
   ValueWrapper transform(ValueWrapper value);
}
