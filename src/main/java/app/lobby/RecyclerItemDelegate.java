package app.lobby;

import android.view.View;

/**
 * The accessibility delegate of one list item: it describes the item as part of its list, and
 * only while the list has no pending updates.
 */
public final class RecyclerItemDelegate extends AccessibilityHelper {
    public final RecyclerAccessibilityDelegate listDelegate;

    public RecyclerItemDelegate(RecyclerAccessibilityDelegate listDelegate) {
        this.listDelegate = listDelegate;
    }

    @Override
    public void onInitializeNodeInfo(View host, AccessibilityHost info) {
        super.onInitializeNodeInfo(host, info);
        if (this.listDelegate.recyclerView.s() || this.listDelegate.recyclerView.getLayoutManager() == null) {
            return;
        }
        int position = CarouselState.getPosition(host);
        if (position >= 0) {
            info.nodeInfo.setCollectionItemInfo(android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    this.listDelegate.recyclerView.getLayoutManager().canScrollVertically() ? position : 0, 1,
                    this.listDelegate.recyclerView.getLayoutManager().canScrollHorizontally() ? position : 0, 1, false));
        }
    }
}
