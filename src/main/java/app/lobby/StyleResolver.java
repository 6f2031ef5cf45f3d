/*
 * Keeps a SearchOwner and two resource ids read once in the constructor from a LobbyUi's
 * TypedArray, plus an initially empty SparseArray.
 */
package app.lobby;

import android.content.res.TypedArray;
import android.util.SparseArray;

public final class StyleResolver {
    public final SparseArray foundViews = new SparseArray<>();
    public final int attr_columnWidth;
    public final int attr_viewType;
    public final SearchOwner tree;

    public StyleResolver(SearchOwner tree, LobbyUi styledSource) {
        this.tree = tree;
        TypedArray styledAttrs = (TypedArray) styledSource.source;
        // getResourceId yields 0 for either index when that slot holds no resource.
        this.attr_viewType = styledAttrs.getResourceId(28, 0);
        this.attr_columnWidth = styledAttrs.getResourceId(52, 0);
    }
}
