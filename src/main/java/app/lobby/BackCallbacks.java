/*
 * Adapts the platform back-invocation API behind Object-typed parameters: find a view's
 * dispatcher, wrap a Runnable as a callback, register it, and later unregister that same instance.
 */
package app.lobby;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbacks {
    public static OnBackInvokedDispatcher findDispatcher(View view) {
        return view.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback toBackCallback(Runnable runnable) {
        return runnable::run;
    }

    /**
     * Casts both arguments, so they must come from findDispatcher and toBackCallback; 1000000 is
     * passed as the priority argument.
     */
    public static void registerCallback(Object dispatcher, Object backCallback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) backCallback);
    }

    public static void unregisterCallback(Object dispatcher, Object backCallback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) backCallback);
    }
}
