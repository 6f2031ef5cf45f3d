/*
 * An empty class with no fields or methods.
 */
package app.lobby;

public class ChatPanel {
}
