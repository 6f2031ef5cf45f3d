/*
 * Delivers a loaded TypefaceSpec according to kind. Kind 0 hands the spec to a DataHolder target,
 * and a null spec is replaced by one built from -3. Any other kind treats the target as a String
 * key: it removes that key's pending list from TypefaceLoader.callbackRegistry under
 * TypefaceLoader.lock, then forwards the spec to each dispatcher in the list.
 */
package app.lobby;

import java.util.ArrayList;

public final class CallbackDispatcher2 {
    public final int kind;
    public final Object target;

    public CallbackDispatcher2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public final void dispatch(Object obj) {
        switch (this.kind) {
            case 0:
                TypefaceSpec typefaceSpec = (TypefaceSpec) obj;
                if (typefaceSpec == null) {
                    typefaceSpec = new TypefaceSpec(-3);
                }
                ((DataHolder) this.target).dispatchEvent(typefaceSpec);
                return;
            default:
                TypefaceSpec typefaceSpec2 = (TypefaceSpec) obj;
                Object obj2 = TypefaceLoader.lock;
                ArrayList arrayList;
                synchronized (obj2) {
                    ArrayMapBase arrayMapBase = TypefaceLoader.callbackRegistry;
                    arrayList = (ArrayList) arrayMapBase.getOrDefault((String) this.target, null);
                    if (arrayList == null) {
                        return;
                    }
                    // The entry is removed while the lock is still held, so each list is drained
                    // once. A second dispatch for the same key finds null and returns early.
                    arrayMapBase.remove((String) this.target);
                }
                // The loop runs after the synchronized block, so the queued callbacks run without
                // holding TypefaceLoader.lock.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((CallbackDispatcher2) arrayList.get(i)).dispatch(typefaceSpec2);
                }
                return;
        }
    }
}
