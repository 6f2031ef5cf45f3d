/*
 * Supplies a current state as an int array to whoever reads it.
 */
package app.lobby;

public interface StateProvider {
    int[] getState();
}
