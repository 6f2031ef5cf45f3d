/*
 * Abstract subclass of GameUtils that adds no members of its own.
 */
package app.lobby;

public abstract class ValidatorBase extends GameUtils {
}
