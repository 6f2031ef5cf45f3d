/*
 * Declares an empty public class with no fields or methods.
 */
package app.lobby;

public class AvatarStore {
}
