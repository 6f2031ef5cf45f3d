/*
 * Abstract subclass of IterableUtils that declares no members of its own.
 */
package app.lobby;

public abstract class SessionTask extends IterableUtils {

}
