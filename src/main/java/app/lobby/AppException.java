/*
 * Abstract checked exception base that declares no members of its own.
 */
package app.lobby;

public abstract class AppException extends Exception {
}
