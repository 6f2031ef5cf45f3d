/*
 * Callback type whose single method, perform, takes no arguments and returns nothing.
 */
package app.lobby;

public interface Action {
    void perform();
}
