/*
 * Menu click listener that invokes a reflected method on target with the clicked item, PARAM_TYPES
 * being its one-parameter signature. method and target must be set before any click. A boolean
 * return becomes the click result; any other return counts as handled.
 */
package app.lobby;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemInvoker implements MenuItem.OnMenuItemClickListener {
    public static final Class[] PARAM_TYPES = {MenuItem.class};
    public Method method;
    public Object target;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        try {
            if (this.method.getReturnType() == Boolean.TYPE) {
                return ((Boolean) this.method.invoke(target, item)).booleanValue();
            }
            this.method.invoke(target, item);
            return true;
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown by the invoked method, is
            // rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
