/*
 * Wraps an optional cancellation exception and exposes two shared instances, ACTIVE and CANCELLED.
 * When Holder.generateCauses is set, both shared instances are left null.
 */
package app.lobby;

import java.util.concurrent.CancellationException;

public final class CancelState {
  public static CancelState ACTIVE;

  public static CancelState CANCELLED;

  public final CancellationException exception;

  static {
    if (Holder.generateCauses) {
      ACTIVE = null;
      CANCELLED = null;
    } else {
      ACTIVE = new CancelState(false, null);
      CANCELLED = new CancelState(true, null);
    }
  }

  public CancelState(boolean flag, CancellationException cancellationException) {
    this.exception = cancellationException;
  }
}
