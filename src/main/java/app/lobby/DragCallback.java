/*
 * Answers drag-helper callbacks for one sheet, chosen by kind: kind 0 drives a BottomSheetBehavior
 * and any other kind a SideSheetBehavior, and each override casts behavior to match. The bottom
 * sheet moves only vertically, since its horizontal clamp returns the view's current left. The
 * side sheet moves only horizontally, since its vertical clamp returns the current top. While
 * dragging, position changes are fed back to the behavior. On release, onViewReleased turns
 * velocity and position into a target code and hands it to the behavior's E or t method.
 */
package app.lobby;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class DragCallback extends DragHelper {
    public final int kind;
    /**
     * Must be a BottomSheetBehavior when kind is 0 and a SideSheetBehavior otherwise, or the casts
     * fail.
     */
    public final Behavior behavior;

    public DragCallback(Behavior behavior, int i) {
        this.kind = i;
        this.behavior = behavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        switch (this.kind) {
            case 0:
                return view.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                return AppUtils.clampInt(i, sideSheetBehavior.a.getGravityFlags(), sideSheetBehavior.a.getEndInset());
        }
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        switch (this.kind) {
            case 0:
                return AppUtils.clampInt(i, ((BottomSheetBehavior) this.behavior).x(), getViewOrderedCount());
            default:
                return view.getTop();
        }
    }

    @Override
    public int getViewHorizontalDragRange(View view) {
        switch (this.kind) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                return sideSheetBehavior.l + sideSheetBehavior.o;
            default:
                return super.getViewHorizontalDragRange(view);
        }
    }

    @Override
    public int getViewOrderedCount() {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                return bottomSheetBehavior.I ? bottomSheetBehavior.T : bottomSheetBehavior.G;
            default:
                return super.getViewOrderedCount();
        }
    }

    @Override
    public final void onEdgeDragStarted(int i) {
        switch (this.kind) {
            case 0:
                // Only an argument of 1 acts, and then only when the behavior's flag is set (K for
                // bottom sheets, g for side sheets).
                if (i == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                    if (bottomSheetBehavior.K) {
                        bottomSheetBehavior.C(1);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (i == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.r(1);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        switch (this.kind) {
            case 0:
                ((BottomSheetBehavior) this.behavior).u(i2);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference reference = sideSheetBehavior.q_3;
                // The sibling is held by reference and may be gone; when it or its margin params
                // are absent, the margin update is skipped.
                View siblingView = reference != null ? (View) reference.get() : null;
                if (siblingView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) siblingView.getLayoutParams();
                    if (layoutParams != null) {
                        sideSheetBehavior.a.applyMargin(layoutParams, view.getLeft(), view.getRight());
                        // Setting the params back makes the sibling lay out with the margins that
                        // applyMargin just computed from the sheet's left and right edges.
                        siblingView.setLayoutParams(layoutParams);
                    }
                }
                Set set = sideSheetBehavior.u;
                if (!set.isEmpty()) {
                    sideSheetBehavior.a.getFraction(i);
                    Iterator it = set.iterator();
                    if (it.hasNext()) {
                        it.next().getClass();
                        throw new ClassCastException();
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        switch (this.kind) {
            case 0: {
                // The target starts as 6, and the branches below may switch it to 3, 4 or 5. These
                // numbers equal BottomSheetBehavior's STATE_EXPANDED (3), STATE_COLLAPSED (4),
                // STATE_HIDDEN (5) and STATE_HALF_EXPANDED (6).
                int i = 6;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // A negative vertical velocity, which is upward on Android's axis, yields 3 when b
                // is set; otherwise it yields 3 only when top is at or above E.
                if (!(f2 < 0.0f)) {
                    if (bottomSheetBehavior.I && bottomSheetBehavior.D(view, f2)) {
                        if (!(Math.abs(f) < Math.abs(f2)) || !(f2 > bottomSheetBehavior.d)) {
                            int top = view.getTop();
                            int hiddenOffset = bottomSheetBehavior.T;
                            if (top <= (bottomSheetBehavior.x() + hiddenOffset) / 2) {
                                // Above the midpoint, 3 is chosen when b is set or top is nearer
                                // x() than E; otherwise 6 stays.
                                if (bottomSheetBehavior.b || Math.abs(view.getTop() - bottomSheetBehavior.x()) < Math.abs(view.getTop() - bottomSheetBehavior.E)) {
                                    i = 3;
                                }
                            } else {
                                i = 5;
                            }
                        } else {
                            i = 5;
                        }
                    } else if (f2 != 0.0f && !(Math.abs(f) > Math.abs(f2))) {
                        int top;
                        if (!bottomSheetBehavior.b && Math.abs((top = view.getTop()) - bottomSheetBehavior.E) < Math.abs(top - bottomSheetBehavior.G)) {
                            bottomSheetBehavior.getClass();
                        } else {
                            i = 4;
                        }
                    } else {
                        // Zero vertical velocity, or a mostly horizontal one, settles by distance
                        // alone. Example with b clear, E 500 and G 1000: top 600 is 100 from E and
                        // 400 from G, so 6 stays; top 900 yields 4.
                        int top = view.getTop();
                        if (bottomSheetBehavior.b) {
                            i = Math.abs(top - bottomSheetBehavior.D) < Math.abs(top - bottomSheetBehavior.G) ? 3 : 4;
                        } else {
                            int i2 = bottomSheetBehavior.E;
                            if (top < i2) {
                                if (top < Math.abs(top - bottomSheetBehavior.G)) {
                                    i = 3;
                                } else {
                                    bottomSheetBehavior.getClass();
                                }
                            } else if (Math.abs(top - i2) < Math.abs(top - bottomSheetBehavior.G)) {
                                bottomSheetBehavior.getClass();
                            } else {
                                i = 4;
                            }
                        }
                    }
                } else if (!bottomSheetBehavior.b) {
                    int top = view.getTop();
                    System.currentTimeMillis();
                    bottomSheetBehavior.getClass();
                    if (top <= bottomSheetBehavior.E) {
                        i = 3;
                    }
                } else {
                    i = 3;
                }
                bottomSheetBehavior.getClass();
                // Every path of kind 0 ends here, passing the chosen code to E with true.
                bottomSheetBehavior.E(view, i, true);
                return;
            }
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // The target starts at 3. Only when shouldSnap(f) is false can the checks below change it
                // to 5.
                boolean settleToStart = sideSheetBehavior.a.shouldSnap(f);
                int i = 3;
                if (!settleToStart) {
                    // When onEdgeDrag accepts the release, 5 needs canFling or isDirectChild;
                    // otherwise 3 stays.
                    if (sideSheetBehavior.a.onEdgeDrag(view, f)) {
                        if (sideSheetBehavior.a.canFling(f, f2) || sideSheetBehavior.a.isDirectChild(view)) {
                            i = 5;
                        }
                    } else if (f == 0.0f || !(Math.abs(f) > Math.abs(f2))) {
                        int left = view.getLeft();
                        // For a slow or mostly vertical release, 5 is chosen when left is at least
                        // as near getStartInset as getMinimumSize. Example: minimum 0, start inset
                        // 800 and left 500 give distances 500 and 300, so 5.
                        if (Math.abs(left - sideSheetBehavior.a.getMinimumSize()) >= Math.abs(left - sideSheetBehavior.a.getStartInset())) {
                            i = 5;
                        }
                    } else {
                        // A nonzero horizontal velocity larger than the vertical one, after
                        // onEdgeDrag has rejected the release, gives 5.
                        i = 5;
                    }
                }
                sideSheetBehavior.t(view, i, true);
                return;
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                int i2 = bottomSheetBehavior.L;
                if (i2 == 1 || bottomSheetBehavior.a0) {
                    return false;
                }
                // When L is 3 and pointer id i matches Y, a referenced child that can still scroll
                // up (canScrollVertically(-1)) keeps the gesture, so the sheet is not captured.
                if (i2 == 3 && bottomSheetBehavior.Y == i) {
                    Reference reference2 = bottomSheetBehavior.V;
                    View scrollingChild = reference2 != null ? (View) reference2.get() : null;
                    if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                        return false;
                    }
                }
                System.currentTimeMillis();
                Reference reference = bottomSheetBehavior.U;
                // Only the view held by U can be captured; a cleared reference refuses every view.
                return reference != null && reference.get() == view;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // Side sheets refuse capture while h is 1; otherwise they accept only the view
                // held by p.
                if (sideSheetBehavior.h == 1) {
                    return false;
                }
                Reference reference3 = sideSheetBehavior.p;
                if (reference3 != null && reference3.get() == view) {
                    return true;
                }
                return false;
        }
    }
}
