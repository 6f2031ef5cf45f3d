package app.lobby;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView's child bookkeeping: the callback that reaches the RecyclerView, the bucket
 * marking hidden children, and the list of hidden views.
 */
public final class ChildViewHelper {
    public final Object callback;
    public final Object bucket = new ChildBucket();
    public final List hiddenViews = new ArrayList();

    public ChildViewHelper(Object callback) {
        this.callback = callback;
    }

    // A view leaves the hidden list; a view that was not hidden leaves nothing changed.
    public final boolean unhideView(View view) {
        return this.hiddenViews.remove(view);
    }
}
