/*
 * A ResolvableNode that is typed 2 for a HorizontalLayoutNode and 3 for any other node, and whose
 * resolve stores a value once and then notifies each dependent.
 */
package app.lobby;

import java.util.ArrayList;

public class PagedRequest extends ResolvableNode {
    public int depth;

    public PagedRequest(LayoutNode nodeState) {
        super(nodeState);
        this.type = (nodeState instanceof HorizontalLayoutNode) ? 2 : 3;
    }

    @Override
    public final void resolve(int value) {
        // Later calls are ignored, so the first value wins and dependents are notified only once.
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (Acceptor it : (ArrayList<Acceptor>) this.dependents) {
            it.accept(it);
        }
    }
}
