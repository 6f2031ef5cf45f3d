/*
 * Connection callback that passes each delivered ConnectionStatus to client.i.g. isReady passes
 * ErrorEvent.SUCCESS to the same call and returns true unconditionally.
 */
package app.lobby;

public final class ConnectionSession extends ClientConnection {
   public final com.google.android.gms.common.internal.a client;

   public ConnectionSession(com.google.android.gms.common.internal.a client, int code) {
      super(client, code, null);
      this.client = client;
   }

   @Override
   public final void deliver(ConnectionStatus result) {
      com.google.android.gms.common.internal.a client = this.client;
      client.getClass();
      client.i.g(result);
      System.currentTimeMillis();
   }

   @Override
   public final boolean isReady() {
      this.client.i.g(ErrorEvent.SUCCESS);
      return true;
   }
}
