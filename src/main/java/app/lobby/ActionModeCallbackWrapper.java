/*
 * Passes each of the four ActionMode.Callback calls unchanged to the wrapped callback and returns
 * its answer. The text view is kept, but no method here reads it.
 */
package app.lobby;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/** Wraps a text view's selection action-mode callback on API 27 and below; every call goes to the wrapped one. */
public final class ActionModeCallbackWrapper implements ActionMode.Callback {
    public final ActionMode.Callback wrapped;
    public final TextView textView;

    /**
     * Neither argument is checked for null.
     */
    public ActionModeCallbackWrapper(ActionMode.Callback wrapped, TextView textView) {
        this.wrapped = wrapped;
        this.textView = textView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The wrapped callback's false ends the action mode before it is shown.
        return wrapped.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrapped.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrapped.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The wrapped callback is told once the mode ends.
        wrapped.onDestroyActionMode(mode);
    }
}
