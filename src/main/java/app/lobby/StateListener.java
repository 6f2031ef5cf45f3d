/*
 * Abstract base whose subclasses receive each ListEntry event through onEvent.
 */
package app.lobby;

public abstract class StateListener {
   public abstract void onEvent(ListEntry event);

   public StateListener() {
   }
}
