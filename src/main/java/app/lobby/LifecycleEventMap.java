/*
 * Builds a table, indexed by each LifecycleEvent's ordinal, that gives the seven listed events the
 * case numbers 1 to 7 for use in switch statements.
 */
package app.lobby;

public abstract class LifecycleEventMap {
   public static final int[] $SwitchMap$game$LifecycleEvent;

   static {
      int[] ordinals = new int[LifecycleEvent.values().length];
      // Each entry is set in its own try, so a constant missing at run time only leaves its slot
      // at 0 while the others still fill.
      try {
         ordinals[LifecycleEvent.ON_CREATE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LifecycleEvent.ON_STOP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LifecycleEvent.ON_START.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LifecycleEvent.ON_RESUME.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[LifecycleEvent.ON_ANY.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$game$LifecycleEvent = ordinals;
   }
}
