/*
 * A final subclass of PagedRequest that adds nothing and only passes its LayoutNode to the parent
 * constructor.
 */
package app.lobby;

public final class ViewProxy
extends PagedRequest {
    public ViewProxy(LayoutNode layoutNode) {
        super(layoutNode);
    }
}
