/*
 * Drives a RecyclerView fling from an OverScroller, one animation frame per run. Each run turns
 * the scroller's new position into a delta since the previous frame and offers it through
 * rv.i(...). It then hands the axis-allowed part to rv.B and passes the rest to rv.j(...). Finally
 * it either reposts itself or, once settled, feeds leftover velocity to onAbsorb and resets rv.U's
 * offset. The running and postPending flags let postIfNeeded be called during run without queuing
 * a second callback; the repost happens once run ends.
 */
package app.lobby;

import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public final class FlingRunnable implements Runnable {
    /**
     * Holds the scroller position from the previous frame. For example, lastX 100 and currX 130
     * give dx 30.
     */
    public int lastX;
    public int lastY;
    public final RecyclerView recyclerView;
    public OverScroller scroller;
    public Interpolator interpolator;
    public boolean running;
    public boolean postPending;

    public FlingRunnable(RecyclerView rv) {
        this.recyclerView = rv;
        this.interpolator = RecyclerView.l0;
        this.running = false;
        this.postPending = false;
        this.scroller = new OverScroller(rv.getContext(), this.interpolator);
    }

    /**
     * While run is executing, this only sets postPending so that run's tail reposts once.
     * Otherwise it drops any queued copy of this runnable before posting, so at most one copy is
     * pending.
     */
    public final void postIfNeeded() {
        if (this.running) {
            this.postPending = true;
            return;
        }
        this.recyclerView.removeCallbacks(this);
        Field field = ViewHelpers.cachedField;
        this.recyclerView.postOnAnimation(this);
    }

    @Override
    public void run() {
        int dxUnconsumed;
        int dyUnconsumed;
        RecyclerView rv = this.recyclerView;
        // Without rv.i, the queued callback is dropped and the scroller aborted. running and
        // postPending are left as they were.
        if (rv.i == null) {
            rv.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }
        this.postPending = false;
        this.running = true;
        rv.f();
        OverScroller scroller = this.scroller;
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int dx = x - this.lastX;
            int dy = y - this.lastY;
            this.lastX = x;
            this.lastY = y;
            // consumed, consumedPair and consumed2 are all the same rv.g0 array, and it is zeroed
            // before each call that writes into it.
            int[] consumed = rv.g0;
            consumed[0] = 0;
            consumed[1] = 0;
            boolean preConsumed = rv.i(dx, dy, consumed, null, 1);
            int[] consumedPair = rv.g0;
            if (preConsumed) {
                dx -= consumedPair[0];
                dy -= consumedPair[1];
            }
            // The layout scrolls the content on the axes it scrolls; that part is consumed.
            int consumedX = rv.i.canScrollHorizontally() ? dx : 0;
            int consumedY = rv.i.canScrollVertically() ? dy : 0;
            rv.B(consumedX, consumedY, false);
            dx -= consumedX;
            dy -= consumedY;
            // Mode 2 is View.OVER_SCROLL_NEVER, so rv.e gets the leftover delta only when
            // overscroll is allowed.
            if (rv.getOverScrollMode() != 2) {
                rv.e(dx, dy);
            }
            if (!rv.j.isEmpty()) {
                rv.invalidate();
            }
            int[] consumed2 = rv.g0;
            consumed2[0] = 0;
            consumed2[1] = 0;
            rv.j(consumedX, consumedY, dx, dy, null, 1, consumed2);
            // Because consumedPair is rv.g0, these lines subtract what rv.j just wrote, not the
            // earlier rv.i values.
            dxUnconsumed = dx - consumedPair[0];
            dyUnconsumed = dy - consumedPair[1];
            if (!RecyclerView.b(rv)) {
                rv.invalidate();
            }
            boolean finishedX = scroller.getCurrX() == scroller.getFinalX();
            boolean finishedY = scroller.getCurrY() == scroller.getFinalY();
            // The fling is settled when the scroller is done, or when each axis has either reached
            // its final coordinate or left some delta unconsumed. For example, finishedX true and
            // dyUnconsumed 3 settle it.
            boolean settled = scroller.isFinished() || ((finishedX || dxUnconsumed != 0) && (finishedY || dyUnconsumed != 0));
            rv.i.getClass();
            if (settled) {
                if (rv.getOverScrollMode() != 2) {
                    // Feed the remaining velocity into the edge glows
                    int velocity = (int) scroller.getCurrVelocity();
                    // Each axis gets the velocity with the sign of its unconsumed delta. For
                    // example, dxUnconsumed -5 and velocity 1200 give vx -1200, so rv.A absorbs
                    // 1200.
                    int vx = 0, vy = 0;
                    if (dxUnconsumed < 0) {
                        vx = -velocity;
                    } else if (dxUnconsumed > 0) {
                        vx = velocity;
                    }
                    if (dyUnconsumed < 0) {
                        vy = -velocity;
                    } else if (dyUnconsumed > 0) {
                        vy = velocity;
                    }
                    if (vx < 0) {
                        rv.l();
                        if (rv.A.isFinished()) rv.A.onAbsorb(-vx);
                    } else if (vx > 0) {
                        rv.m();
                        if (rv.C.isFinished()) rv.C.onAbsorb(vx);
                    }
                    if (vy < 0) {
                        rv.n();
                        if (rv.B.isFinished()) rv.B.onAbsorb(-vy);
                    } else if (vy > 0) {
                        rv.k();
                        if (rv.D.isFinished()) rv.D.onAbsorb(vy);
                    }
                    if (vx != 0 || vy != 0) {
                        Field field = ViewHelpers.cachedField;
                        rv.postInvalidateOnAnimation();
                    }
                }
                ScrollTracker st = rv.U;
                st.getClass();
                st.offset = 0;
            } else {
                // running is still true at this point, so this only sets postPending and the
                // repost waits until the end of run.
                this.postIfNeeded();
                ScrollCallback listener = rv.T;
                if (listener != null) {
                    listener.onScrolled(rv, 0, 0);
                }
            }
        }
        rv.i.getClass();
        this.running = false;
        // If nothing asked for another frame, the fling ends with scroll state 0 (idle).
        if (this.postPending) {
            rv.removeCallbacks(this);
            Field field = ViewHelpers.cachedField;
            rv.postOnAnimation(this);
        } else {
            rv.setScrollState(0);
            rv.E(1);
        }
    }
}
