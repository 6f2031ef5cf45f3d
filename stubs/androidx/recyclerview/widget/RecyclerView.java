// Stand-in for androidx.recyclerview.widget.RecyclerView: only the members the app's copies of the
// RecyclerView helpers call, under the short names they use (fling, item-animator cleanup,
// accessibility scrolling, edge glows).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.EdgeEffect;

import app.lobby.CarouselState;
import app.lobby.ChildViewHelper;
import app.lobby.Interpolation;
import app.lobby.ItemAnimatorBase;
import app.lobby.RecyclerViewRecycler;
import app.lobby.RecyclerViewState;
import app.lobby.ScrollCallback;
import app.lobby.ScrollTracker;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class RecyclerView extends ViewGroup {
    // The fling interpolator: a quintic ease-out.
    public static final Interpolator l0 = t -> {
        float u = t - 1.0f;
        return u * u * u * u * u + 1.0f;
    };

    // Each item view's holder, registered when the holder is made for it.
    static final WeakHashMap<View, Interpolation> holders = new WeakHashMap<>();

    public final RecyclerViewRecycler a = new RecyclerViewRecycler(this);
    public ChildViewHelper d;
    public CarouselState i;
    public final ArrayList j = new ArrayList();
    public EdgeEffect A;
    public EdgeEffect B;
    public EdgeEffect C;
    public EdgeEffect D;
    public ItemAnimatorBase E;
    public ScrollCallback T;
    public final ScrollTracker U = new ScrollTracker();
    public final RecyclerViewState V = new RecyclerViewState();
    public final int[] g0 = new int[2];
    public int scrollState;
    public boolean firstLayoutComplete;
    public int interceptRequestLayoutDepth;
    public boolean layoutWasDeferred;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The holder of an item view, or null for none (and for a null view). */
    public static Interpolation r(View view) {
        return view == null ? null : holders.get(view);
    }

    public static void setHolder(View view, Interpolation holder) {
        holders.put(view, holder);
    }

    /** Wakes the scroll bars; false when nothing was redrawn for them. */
    public static boolean b(RecyclerView rv) {
        return rv.awakenScrollBars();
    }

    public CarouselState getLayoutManager() {
        return this.i;
    }

    public void setLayoutManager(CarouselState layoutManager) {
        if (this.i != null) {
            this.i.b = null;
        }
        this.i = layoutManager;
        if (layoutManager != null) {
            layoutManager.b = this;
        }
        requestLayout();
    }

    public void setScrollState(int state) {
        if (state == this.scrollState) {
            return;
        }
        this.scrollState = state;
        ScrollCallback callback = this.T;
        if (callback != null) {
            callback.onScrollStateChanged(this, state);
        }
    }

    /** startInterceptRequestLayout: layout requests wait until the matching D call. */
    public final void C() {
        this.interceptRequestLayoutDepth++;
    }

    /** stopInterceptRequestLayout: runs a layout deferred meanwhile, unless told not to. */
    public final void D(boolean performLayout) {
        if (this.interceptRequestLayoutDepth < 1) {
            this.interceptRequestLayoutDepth = 1;
        }
        if (!performLayout) {
            this.layoutWasDeferred = false;
        }
        if (this.interceptRequestLayoutDepth == 1) {
            if (performLayout && this.layoutWasDeferred) {
                this.layoutWasDeferred = false;
                super.requestLayout();
            }
        }
        this.interceptRequestLayoutDepth--;
    }

    @Override
    public void requestLayout() {
        if (this.interceptRequestLayoutDepth == 0) {
            super.requestLayout();
        } else {
            this.layoutWasDeferred = true;
        }
    }

    /** stopNestedScroll for the given input type. */
    public final void E(int type) {
        stopNestedScroll();
    }

    /** consumePendingUpdates: this stand-in applies adapter changes at once, so none wait. */
    public final void f() {
    }

    /** dispatchNestedPreScroll. */
    public final boolean i(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /** dispatchNestedScroll. */
    public final void j(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /** considerReleasingGlows: scrolling away from an edge releases its glow. */
    public final void e(int dx, int dy) {
        boolean released = false;
        if (this.A != null && !this.A.isFinished() && dx > 0) {
            this.A.onRelease();
            released = this.A.isFinished();
        }
        if (this.C != null && !this.C.isFinished() && dx < 0) {
            this.C.onRelease();
            released |= this.C.isFinished();
        }
        if (this.B != null && !this.B.isFinished() && dy > 0) {
            this.B.onRelease();
            released |= this.B.isFinished();
        }
        if (this.D != null && !this.D.isFinished() && dy < 0) {
            this.D.onRelease();
            released |= this.D.isFinished();
        }
        if (released) {
            postInvalidateOnAnimation();
        }
    }

    /** Ensures the bottom glow. */
    public final void k() {
        if (this.D == null) {
            this.D = newGlow(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /** Ensures the left glow. */
    public final void l() {
        if (this.A == null) {
            this.A = newGlow(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    /** Ensures the right glow. */
    public final void m() {
        if (this.C == null) {
            this.C = newGlow(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    /** Ensures the top glow. */
    public final void n() {
        if (this.B == null) {
            this.B = newGlow(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private EdgeEffect newGlow(int width, int height) {
        EdgeEffect glow = new EdgeEffect(getContext());
        glow.setSize(width, height);
        return glow;
    }

    /** True while no first layout has run or one is requested: adapter updates are pending. */
    public final boolean s() {
        return !this.firstLayoutComplete || isLayoutRequested();
    }

    /** smoothScrollBy: moves by the amounts on the axes the layout manager scrolls. */
    public final void B(int dx, int dy, boolean withNestedScrolling) {
        CarouselState layout = this.i;
        if (layout == null) {
            return;
        }
        if (!layout.canScrollHorizontally()) {
            dx = 0;
        }
        if (!layout.canScrollVertically()) {
            dy = 0;
        }
        if (dx != 0 || dy != 0) {
            layout.scrollBy(dx, dy);
            ScrollCallback callback = this.T;
            if (callback != null) {
                callback.onScrolled(this, dx, dy);
            }
        }
    }

    // Public so the item animator can drop a view that stayed detached.
    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (this.i != null) {
            this.i.setSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.i != null) {
            this.i.setSize(r - l, b - t);
            this.i.onLayoutChildren(this.a, this.V);
        }
        this.firstLayoutComplete = true;
    }
}
