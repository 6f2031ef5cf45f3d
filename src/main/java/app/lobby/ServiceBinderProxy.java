/*
 * Thin subclass passing an IBinder and its interface descriptor unchanged to RemoteInterfaceBase.
 */
package app.lobby;

import android.os.IBinder;

public final class ServiceBinderProxy extends RemoteInterfaceBase {
   public ServiceBinderProxy(IBinder binder, String descriptor) {
      super(binder, descriptor);
   }
}
