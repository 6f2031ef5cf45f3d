/*
 * Handler callback whose behaviour is chosen by type. Type 0 expects a TypedWrapper target and
 * acts only on message 0. Any other type treats the target as a ConnectionSupervisor. There,
 * message 0 unbinds and forgets an idle connection, and message 1 treats a connection still in
 * state 3 as timed out and reports it disconnected. Both supervisor paths hold the connections
 * map's lock while reading and changing it. Unknown message codes return false, leaving the
 * message to the Handler's own handleMessage.
 */
package app.lobby;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ServiceConnectionHandler implements Handler.Callback {
    public final int type;
    public final Object target;

    public ServiceConnectionHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                if (message.what != 0) {
                    return false;
                }
                TypedWrapper wrapper = (TypedWrapper) this.target;
                // Always fails: a non-null payload is rejected, a null one ends in a NullPointerException.
                if (message.obj != null) {
                    throw new ClassCastException();
                }
                synchronized (wrapper.target) {
                    throw null;
                }
            default:
                switch (message.what) {
                    case 0:
                        ConnectionSupervisor supervisor0 = (ConnectionSupervisor) this.target;
                        synchronized (supervisor0.connections) {
                            ConnectionKey connectionKey = (ConnectionKey) message.obj;
                            // message.obj carries the ConnectionKey the message was posted for. A
                            // key with no entry is dropped without action and still counts as
                            // handled.
                            ServiceConnectionState connectionState = (ServiceConnectionState) ((ConnectionSupervisor) this.target).connections.get(connectionKey);

                            // A connection that gained requests after this message was posted is
                            // kept bound.
                            if (connectionState != null && connectionState.pendingRequests.isEmpty()) {
                                if (connectionState.bound) {
                                    // Pending code-1 timeout messages for this connection are
                                    // removed first, so no timeout fires after the unbind.
                                    connectionState.owner.handler.removeMessages(1, connectionState.pendingKey);
                                    ConnectionSupervisor owner = connectionState.owner;
                                    owner.unbinder.unbindSafely(owner.context, connectionState);

                                    // State 2 is recorded after unbinding. The entry is removed
                                    // from the map below whether or not it was bound.
                                    connectionState.bound = false;
                                    connectionState.state = 2;
                                }
                                ((ConnectionSupervisor) this.target).connections.remove(connectionKey);
                            }
                            return true;
                        }
                    case 1:
                        ConnectionSupervisor supervisor = (ConnectionSupervisor) this.target;
                        synchronized (supervisor.connections) {
                            ConnectionKey connectionKey2 = (ConnectionKey) message.obj;
                            ServiceConnectionState connectionState2 = (ServiceConnectionState) ((ConnectionSupervisor) this.target).connections.get(connectionKey2);
                            // Only state 3 counts as a timeout. Any other state means the callback
                            // already arrived, and the message is consumed without action.
                            if (connectionState2 != null && connectionState2.state == 3) {
                                Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(String.valueOf(connectionKey2)), new Exception());
                                ComponentName componentName = connectionState2.componentName;
                                // When no component name was recorded, one is built from the key's
                                // name with class name "unknown". checkNotNull requires that name
                                // to be present.
                                if (componentName == null) {
                                    connectionKey2.getClass();
                                    componentName = null;
                                    if (componentName == null) {
                                        String name = connectionKey2.name;
                                        PreconditionChecks.checkNotNull(name);
                                        componentName = new ComponentName(name, "unknown");
                                    }
                                }
                                connectionState2.onServiceDisconnected(componentName);
                                return true;
                            }
                            return true;
                        }
                    default:
                        return false;
                }
        }
    }
}
