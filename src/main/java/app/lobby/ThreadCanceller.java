/*
 * Cancels work on a given thread by setting the shared cancelled flag and interrupting the thread;
 * every kind performs the same two steps.
 */
package app.lobby;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ThreadCanceller implements Cancellable, PendingCall {
  public final int kind;
  public final AtomicBoolean cancelled;
  public final Thread worker;

  public ThreadCanceller(AtomicBoolean atomicBoolean, Thread thread, int kind) {
    this.kind = kind;
    this.cancelled = atomicBoolean;
    this.worker = thread;
  }

  public final void cancel() {
    switch (this.kind) {
      case 0:
        // The flag is set before the interrupt, so code woken by the interrupt already sees
        // cancelled as true.
        this.cancelled.set(true);
        this.worker.interrupt();
        break;
      case 1:
        this.cancelled.set(true);
        this.worker.interrupt();
        break;
      default:
        this.cancelled.set(true);
        this.worker.interrupt();
        break;
    }
  }
}
