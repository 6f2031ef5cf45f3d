/*
 * Empty abstract subclass of GameUtils that adds no fields or methods of its own.
 */
package app.lobby;

public abstract class BaseGameFunctions extends GameUtils {
}
