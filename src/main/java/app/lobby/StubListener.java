/*
 * Gives every TransitionListener callback an empty body, so subclasses override only the callbacks
 * they use.
 */
package app.lobby;

public abstract class StubListener implements TransitionListener {
   @Override
   public void onAppear(TaskScheduler scheduler) {
   }

   @Override
   public void onDisappear(TaskScheduler scheduler) {
   }

   @Override
   public void onEnd() {
   }

   @Override
   public void onStart() {
   }
}
