/*
 * Delivers PendingCallbacks one at a time. With mode 1 the queue starts null, and enqueue creates
 * an ArrayDeque on the first add. drain runs a single loop that polls callbacks under the lock and
 * hands each to its own executor. The running flag keeps a second drain call from starting a
 * parallel loop.
 */
package app.lobby;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class CallbackQueue {
   public final Object lock;
   public AbstractCollection queue;
   public boolean running;

   public CallbackQueue(int mode) {
      switch (mode) {
         case 1:
            this.lock = new Object();
            return;
         default: {
            // In every mode other than 1, the lock is an int array and the collection is a list of
            // four empty insertion-ordered sets.
            this.lock = new int[4];
            final ArrayList list = new ArrayList(4);
            for (int index = 0; index < 4; ++index) {
               list.add(new LinkedHashSet());
            }
            this.queue = list;
         }
      }
   }

   public void enqueue(PendingCallback callback) {
      synchronized (this.lock) {
         if ((ArrayDeque<PendingCallback>) this.queue == null) {
            this.queue = new ArrayDeque<PendingCallback>();
         }
         ((ArrayDeque<PendingCallback>) this.queue).add(callback);
      }
   }

   public void drain(final TaskResult taskResult) {
      synchronized (this.lock) {
         // Returns at once if nothing was ever enqueued or another thread is already draining, and
         // running is set in the same critical section so only one loop can start.
         if ((ArrayDeque<PendingCallback>) this.queue == null || this.running) {
            return;
         }
         this.running = true;
      }
      while (true) {
         PendingCallback callback;
         synchronized (this.lock) {
            // The lock is taken again for each poll, so other threads can enqueue while a callback
            // is being handed off, and this same loop picks those callbacks up.
            callback = ((ArrayDeque<PendingCallback>) this.queue).poll();
            if (callback == null) {
               // running is cleared in the same critical section that found the queue empty, so a
               // later drain call starts a fresh loop instead of being turned away.
               this.running = false;
               return;
            }
         }
         // Waits until no one else holds the callback's lock.
         synchronized (callback.lock) {
         }
         // The task goes to the callback's own executor with the shared task result, and drain
         // does not wait for it to finish.
         callback.executor.execute(new DeferredTask2(callback, taskResult, 11));
      }
   }
}
