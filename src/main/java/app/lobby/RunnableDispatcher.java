/*
 * A Runnable that calls refresh on a NetworkStateMonitor only while its registered flag is set.
 * The action code picks a switch branch, and every branch does the same check and call.
 */
package app.lobby;

public final class RunnableDispatcher implements Runnable {
   public final int action;
   public final NetworkStateMonitor monitor;

   public RunnableDispatcher(NetworkStateMonitor monitor, int action) {
      super();
      this.action = action;
      this.monitor = monitor;
   }

   public final void run() {
      // registered is read when run executes, not when the runnable is built, so a monitor that is
      // unregistered before this runs is left alone.
      switch (this.action) {
         case 0:
            NetworkStateMonitor first = this.monitor;
            if (first.registered) {
               first.refresh();
            }
            break;
         case 1:
            NetworkStateMonitor second = this.monitor;
            if (second.registered) {
               second.refresh();
            }
            break;
         default:
            NetworkStateMonitor other = this.monitor;
            if (other.registered) {
               other.refresh();
            }
      }

   }
}
