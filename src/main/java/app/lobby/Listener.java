/*
 * Callback interface that receives each reported NetworkStatus value.
 */
package app.lobby;

public interface Listener {
   void accept(NetworkStatus state);
}
