// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: the state, offsets,
// inset flags and settle/hide calls that the app's sheet helpers (DragCallback, the saved state,
// the settle runnables, the insets listener) use under their short names.
// States: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden, 6 half expanded.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

import app.lobby.Behavior;
import app.lobby.DragHelper;
import app.lobby.PathRecord;

public class BottomSheetBehavior extends Behavior {
    public int L = 4;                 // state
    public int e;                     // peek height
    public boolean b = true;          // fit to contents
    public boolean I;                 // hideable
    public boolean J_2;               // skip collapsed
    public boolean K = true;          // draggable
    public int D;                     // expanded offset when fitting the contents
    public int E;                     // half-expanded offset
    public int G;                     // collapsed offset
    public int T;                     // parent height
    public float d;                   // fling velocity that hides the sheet
    public int Y = -1;                // active pointer
    public boolean a0;                // ignore events
    public WeakReference U;           // the sheet
    public WeakReference V;           // the nested scrolling child
    public DragHelper M;
    public PathRecord i;
    public boolean o;                 // pad bottom by the gesture inset
    public boolean p;                 // pad left by the system inset
    public boolean q_3;               // pad right by the system inset
    public boolean s;                 // margin left by the system inset
    public boolean t;                 // margin right by the system inset
    public boolean u;                 // margin top by the system inset
    public int m;                     // extra bottom padding
    public int v;                     // gesture inset at the bottom
    public int w;                     // system inset at the top
    public int expandedOffset;
    public float slideOffset;

    /** getExpandedOffset. */
    public final int x() {
        return this.b ? this.D : Math.max(this.expandedOffset, this.w);
    }

    /** setStateInternal. */
    public final void C(int state) {
        this.L = state;
    }

    /** shouldHide: a collapsed sheet flung or dragged half its peek height below is hidden. */
    public final boolean D(View child, float yVelocity) {
        if (this.J_2) {
            return true;
        }
        if (child.getTop() < this.G) {
            return false;
        }
        int peek = Math.max(this.e, 1);
        return Math.abs((child.getTop() + yVelocity * 0.1f) - this.G) / peek > 0.5f;
    }

    /** The top of the sheet in a resting state. */
    public final int topForState(int state) {
        switch (state) {
            case 3:
                return x();
            case 5:
                return this.T;
            case 6:
                return this.E;
            default:
                return this.G;
        }
    }

    /** startSettling: moves the sheet to the state's resting place. */
    public final void E(View child, int state, boolean isRelease) {
        int top = topForState(state);
        child.offsetTopAndBottom(top - child.getTop());
        u(top);
        C(state);
    }

    /** dispatchOnSlide: 0 collapsed, 1 expanded, below 0 towards hidden. */
    public final void u(int top) {
        int collapsed = this.G;
        if (top > collapsed || collapsed == x()) {
            int range = this.T - collapsed;
            this.slideOffset = range == 0 ? 0f : (float) (collapsed - top) / range;
        } else {
            this.slideOffset = (float) (collapsed - top) / (collapsed - x());
        }
    }

    /** updatePeekHeight after insets: the collapsed offset follows the peek height. */
    public final void I() {
        this.G = Math.max(this.T - this.e - this.v, x());
        View child = this.U == null ? null : (View) this.U.get();
        if (child != null && this.L == 4) {
            child.requestLayout();
        }
    }
}
