package app.lobby;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout manager of a RecyclerView: it knows the list's size and padding and lays out and
 * scrolls the children. `b` is the list it is attached to; `f` and `g` are its width and height.
 */
public abstract class CarouselState extends LayoutHost {
    public RecyclerView b;
    public int f;
    public int g;

    // Called by the list when its size is known.
    public void setSize(int width, int height) {
        this.f = width;
        this.g = height;
        this.width = width;
        this.height = height;
    }

    public void onLayoutChildren(RecyclerViewRecycler recycler, RecyclerViewState state) {}

    public boolean canScrollHorizontally() {
        return false;
    }

    public boolean canScrollVertically() {
        return false;
    }

    // Moves the content; the base moves the list's children.
    public void scrollBy(int dx, int dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.b.getChildAt(i);
            child.offsetLeftAndRight(-dx);
            child.offsetTopAndBottom(-dy);
        }
    }

    public static int getPosition(View view) {
        Interpolation holder = RecyclerView.r(view);
        return holder == null ? -1 : holder.getLayoutPosition();
    }

    public int getChildCount() {
        return this.b == null ? 0 : this.b.getChildCount();
    }

    public View getChildAt(int index) {
        return this.b == null ? null : this.b.getChildAt(index);
    }

    @Override
    public int getPaddingLeft() {
        return this.b == null ? 0 : this.b.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return this.b == null ? 0 : this.b.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return this.b == null ? 0 : this.b.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return this.b == null ? 0 : this.b.getPaddingBottom();
    }

    public int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    public int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    public final int u() {
        return getPaddingLeft();
    }

    public final int v() {
        return getPaddingRight();
    }

    public final int w() {
        return getPaddingTop();
    }

    public final int t() {
        return getPaddingBottom();
    }

    /** Rows for accessibility: the item count when the list scrolls vertically, else 1. */
    public int z(RecyclerViewRecycler recycler, RecyclerViewState state) {
        return canScrollVertically() ? state.getItemCount() : 1;
    }

    /** Columns for accessibility: the item count when the list scrolls horizontally, else 1. */
    public int q(RecyclerViewRecycler recycler, RecyclerViewState state) {
        return canScrollHorizontally() ? state.getItemCount() : 1;
    }

    /** Fills a scroll event with whether the list can scroll and how many items it has. */
    public void D(AccessibilityEvent event) {
        RecyclerView list = this.b;
        if (list == null || event == null) {
            return;
        }
        boolean scrollable = list.canScrollVertically(1) || list.canScrollVertically(-1)
                || list.canScrollHorizontally(-1) || list.canScrollHorizontally(1);
        event.setScrollable(scrollable);
        event.setItemCount(list.V.getItemCount());
    }
}
