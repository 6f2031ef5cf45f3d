package app.lobby;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The completers of the calls a client has running (secondary: completer to whether its
 * failure is reported), and, made with kind 20 for one completer, the listener that takes it
 * out of that map once its task completes.
 */
public final class CallbackHolder implements TaskResult.CompletionListener {
    public final Object primary;
    public final Object secondary;
    public final int kind;
    public final boolean flag;

    public CallbackHolder() {
        this(null, Collections.synchronizedMap(new WeakHashMap<>()), 0, false);
    }

    public CallbackHolder(Object primary, Object secondary, int kind, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onComplete(TaskResult task) {
        if (kind == 20) {
            ((Map) ((CallbackHolder) primary).secondary).remove(secondary);
        }
    }
}
