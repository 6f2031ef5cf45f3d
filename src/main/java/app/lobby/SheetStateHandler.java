/*
 * Serves two callbacks chosen by how an instance is built: apply2 uses target as a
 * FriendCircleView and id as a request generation, while isScrollable uses target as a
 * SideSheetBehavior and id as the requested sheet state. Each method casts target, so an instance
 * works only through the method that matches what it was given.
 */
package app.lobby;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

public final class SheetStateHandler implements Callback3, ScrollableChecker {
    public final Object target;
    public final int id;

    public SheetStateHandler(int i, Object obj) {
        this.target = obj;
        this.id = i;
    }

    @Override
    public Object apply2(Object obj, Object obj2, Object obj3) {
        String str = (String) obj;
        boolean booleanValue = ((Boolean) obj2).booleanValue();
        boolean booleanValue2 = ((Boolean) obj3).booleanValue();
        GameUtils.checkParameterNotNull(str, "next");
        FriendCircleView friendCircleView = (FriendCircleView) this.target;
        // A result whose generation no longer matches, or that arrives while the view is detached
        // or its window is not visible, is dropped.
        if (friendCircleView.attached && this.id == friendCircleView.generation && friendCircleView.getWindowVisibility() == 0) {
            if (booleanValue) {
                friendCircleView.rebuildContent();
            }
            // Even with no delay the dispatch is posted, so it runs after the current message; the
            // third flag delays it by 1000 ms.
            friendCircleView.postDelayed(new DispatchTask(friendCircleView, this.id, str, 0), booleanValue2 ? 1000L : 0L);
        }
        return UnitObject.INSTANCE;
    }

    @Override
    public boolean isScrollable(View view) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        sideSheetBehavior.getClass();
        int i = this.id;
        // The two transient states are refused with an IllegalArgumentException.
        if (i == 1 || i == 2) {
            throw new IllegalArgumentException(CommonUtils.join(new StringBuilder("STATE_"), i == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference reference = sideSheetBehavior.p;
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.r(i);
        } else {
            View view2 = (View) sideSheetBehavior.p.get();
            DeferredAction3 deferredAction3 = new DeferredAction3(sideSheetBehavior, i, 7);
            ViewParent parent = view2.getParent();
            // wait for a pending layout pass before settling
            if (parent != null && parent.isLayoutRequested()) {
                Field cachedField = ReflectionCache.cachedField;
                if (view2.isAttachedToWindow()) {
                    view2.post(deferredAction3);
                    return true;
                }
            }
            // Runs immediately when no layout is pending or the view is not attached; every path
            // that does not throw returns true.
            deferredAction3.run();
        }
        return true;
    }
}
