package app.lobby;

import java.util.Collections;

/**
 * The message panel's callbacks before the host sets its own: kind 17, the messages provider,
 * answers at once with an empty list; kind 18, the render notice, does nothing.
 */
public final class DefaultArgCallback implements ArgCallback {
    public final int kind;

    public DefaultArgCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        if (kind == 17) {
            ((LoadResultCallback) argument).invoke(Collections.emptyList());
        }
        return UnitObject.INSTANCE;
    }
}
