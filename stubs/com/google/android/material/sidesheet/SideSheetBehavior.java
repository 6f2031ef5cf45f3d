// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior: the state, widths,
// margins and settle calls that the app's side-sheet helpers use under their short names; the
// side geometry is the app's SideSheetDragCallback (kind 0 left, 1 right).
// States: 1 dragging, 2 settling, 3 expanded, 5 hidden.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import app.lobby.Behavior;
import app.lobby.SideSheetDragCallback;

public class SideSheetBehavior extends Behavior {
    public SideSheetDragCallback a = new SideSheetDragCallback(this, 1);
    public boolean g = true;          // draggable
    public int h = 5;                 // state
    public float k = 0.1f;            // hide friction
    public int l;                     // sheet width
    public int m;                     // parent width
    public int n;                     // inner margin
    public int o;                     // outer margin
    public WeakReference p;           // the sheet
    public WeakReference q_3;         // the coplanar sibling
    public final Set u = new LinkedHashSet();

    /** setStateInternal. */
    public final void r(int state) {
        this.h = state;
    }

    /** startSettling: moves the sheet to the expanded (3) or hidden (5) place. */
    public final void t(View child, int state, boolean isRelease) {
        int left;
        if (state == 3) {
            left = this.a.getMinimumSize();
        } else if (state == 5) {
            left = this.a.getStartInset();
        } else {
            throw new IllegalArgumentException("Invalid state to get outer edge offset: " + state);
        }
        child.offsetLeftAndRight(left - child.getLeft());
        r(state);
    }
}
