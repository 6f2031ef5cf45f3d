/*
 * Abstract base type that extends AbstractHolder and adds no members of its own.
 */
package app.lobby;

public abstract class BaseHolder extends AbstractHolder {
}
