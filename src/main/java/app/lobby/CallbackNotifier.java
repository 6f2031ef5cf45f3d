/*
 * Runs one of three deferred actions chosen by kind. Kind 0 passes code as a limit to the AppUtils
 * held inside a TypedWrapper, kind 1 runs a list of Task callbacks, and any other kind hands code
 * to a ClientInfo's dispatch. The list constructor always sets kind 1, while the general
 * constructor takes kind from the caller, so target must have the type that kind casts it to.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

public final class CallbackNotifier implements Runnable {
    public final int code;

    public final int kind;
    public final Object target;

    public CallbackNotifier(List list, int i, Throwable th) {
        this.kind = 1;
        CommonUtils2.requireNonNull(list, "initCallbacks cannot be null");
        // The list is copied, so later changes to the caller's list don't change which tasks run.
        this.target = new ArrayList(list);
        this.code = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AppUtils appUtils = (AppUtils) ((TypedWrapper) this.target).target;
                // A TypedWrapper whose target is null makes this a no-op.
                if (appUtils != null) {
                    appUtils.setLimit(this.code);
                    break;
                }
                break;
            case 1:
                List list = (List) this.target;
                int size = list.size();
                // Tasks run only when code is 1; for example, code 0 returns without executing any
                // of them.
                if (this.code != 1) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    Task task = (Task) list.get(i);
                    task.execute();
                }
                return;
            default:
                ((ClientInfo) this.target).dispatch(this.code);
                return;
        }
    }

    public CallbackNotifier(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.code = i;
    }
}
