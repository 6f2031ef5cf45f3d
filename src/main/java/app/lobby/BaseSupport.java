/*
 * Abstract subclass of BaseHolder2 that declares no members of its own.
 */
package app.lobby;

public abstract class BaseSupport extends BaseHolder2 {
}
