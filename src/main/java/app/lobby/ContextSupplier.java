/*
 * Builds a new RegisterAssets from the stored Context each time get() is called, after first
 * requiring that the context is not null.
 */
package app.lobby;

import android.content.Context;

import java.util.function.Supplier;

// 基于 Context 提供 RegisterAssets 实例。
public final class ContextSupplier implements Supplier {

    public final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        GameUtils.requireNotNull(context);
        return new RegisterAssets(context);
    }
}
