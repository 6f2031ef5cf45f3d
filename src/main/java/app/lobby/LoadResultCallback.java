package app.lobby;

import java.util.List;

/**
 * Takes the messages a provider loaded for one reload of the panel. A result for an older reload
 * (the generation moved on) is dropped; null means the load failed.
 */
public final class LoadResultCallback implements ArgCallback {
    public final MessagePanelView panel;
    public final int requestId;
    public final int kind;

    public LoadResultCallback(MessagePanelView panel, int requestId, int kind) {
        this.panel = panel;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object messages) {
        MessagePanelView view = this.panel;
        if (view.generation == requestId) {
            view.loading = false;
            view.loadFailed = messages == null;
            view.messages = messages == null ? EmptyMessages.LIST : (List) messages;
            view.invalidate();
        }
        return UnitObject.INSTANCE;
    }
}
