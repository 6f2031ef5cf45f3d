/*
 * Abstract subclass of BaseHolder that adds no members of its own.
 */
package app.lobby;

public abstract class BaseHolder2 extends BaseHolder {
}
