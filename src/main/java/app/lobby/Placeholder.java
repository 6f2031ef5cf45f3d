/*
 * Declares an empty abstract class that cannot be instantiated directly.
 */
package app.lobby;

public abstract class Placeholder {
}
