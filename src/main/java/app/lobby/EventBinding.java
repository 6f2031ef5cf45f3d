/*
 * Binds one client entry, found by bindingKey in the host's clients map, to incoming connection
 * events. accept defers each event to the host's handler, and forwardEvent passes a status on to
 * the matching ClientInfo.
 */
package app.lobby;

import java.util.Set;

public final class EventBinding implements ValueCallback3 {
    public final ClientManager host;
    public final CacheKey bindingKey;
    public BrokerInterface listener;
    public Set pendingItems;
    public final Presenter key;
    public boolean attached;

    public EventBinding(ClientManager host, Presenter key, CacheKey bindingKey) {
        this.host = host;
        this.listener = null;
        this.pendingItems = null;
        this.attached = false;
        this.key = key;
        this.bindingKey = bindingKey;
    }

    @Override
    public final void accept(ConnectionResult mobileGameEvent) {
        // Because the event is posted, handling runs later on the handler's thread instead of
        // inside the caller.
        this.host.handler.post(new DeferredTask2(this, mobileGameEvent, 9));
    }

    public final void forwardEvent(ConnectionStatus mobileGameEvent) {
        ClientInfo info = (ClientInfo) host.clients.get(bindingKey);
        // With no entry for bindingKey, the status is dropped.
        if (info != null) {
            info.handleResult(ConnectionResult.of(mobileGameEvent));
        }
    }
}
