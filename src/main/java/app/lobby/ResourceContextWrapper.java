/*
 * Abstract ContextWrapper created with no base context, plus a static check that returns early
 * when a context's Resources object is an AbstractLobbyBase.
 */
package app.lobby;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ResourceContextWrapper extends ContextWrapper {
    public static final Object EMPTY = null;

    public static void ensureCompatible(Context context) {
        if (context.getResources() instanceof AbstractLobbyBase) {
            return;
        }
        context.getResources();
        int mode = ModeConstants.DEFAULT_MODE;
    }

    protected ResourceContextWrapper() {
        super(null);
    }
}
