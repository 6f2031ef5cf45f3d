/*
 * Lists lifecycle events and maps each to the state it leads to: create and stop to CREATED, start
 * and pause to STARTED, resume to RESUMED, destroy to DESTROYED.
 */
package app.lobby;

public enum LifecycleEvent {
   ON_CREATE,
   ON_START,
   ON_RESUME,
   ON_PAUSE,
   ON_STOP,
   ON_DESTROY,
   ON_ANY,
   ;

   public static final LifecycleEventMapper Companion = new LifecycleEventMapper();

   public final LifecycleState getTargetState() {
      switch (this) {
      case ON_CREATE:
      case ON_STOP:
         return LifecycleState.CREATED;
      case ON_START:
      case ON_PAUSE:
         return LifecycleState.STARTED;
      case ON_RESUME:
         return LifecycleState.RESUMED;
      case ON_DESTROY:
         return LifecycleState.DESTROYED;
      default:
         // ON_ANY is the only event that reaches here.
         throw new IllegalArgumentException(this + " has no target state");
      }
   }
}
