/*
 * Single-method function that takes one object and returns another.
 */
package app.lobby;

public interface Transformer2 {
    Object transform(Object value);
}
