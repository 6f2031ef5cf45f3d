package app.lobby;

/**
 * A one-argument function handed to the club workers and text watchers; it is a Transformer2, so
 * the workers run it like any other task.
 */
public interface ObjectFunction extends Transformer2 {
}
