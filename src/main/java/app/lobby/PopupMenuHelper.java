/*
 * Creates and shows a menu popup for a MenuBuilder anchored to a view. getPopup builds the popup
 * lazily and caches it. It picks a cascading or a standard popup from the display's smallest side,
 * then copies the helper's listener, anchor, icon and gravity settings into it. show positions the
 * popup and displays it. dismiss clears the cached popup, so the next show builds a new one from
 * the current settings, and then notifies dismissListener.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obnevio.chesslobby.online.R;

import java.lang.reflect.Field;

public class PopupMenuHelper {
    public final Context context;
    public PopupDismissListener dismissListener;
    public SelectionListener2 presenterCallback;
    public MenuPopupBase popup;
    public final boolean overflowOnly;
    public final int styleAttr;
    /**
     * 8388611 is Gravity.START, so popups start-align by default.
     */
    public int gravity = 8388611;
    /**
     * Built once with this helper and handed to every popup that getPopup creates.
     */
    public final PopupDismissListener internalDismissListener = new PopupDismissListener(this);
    public final MenuBuilder menu;
    public boolean forceShowIcon;
    public View anchorView;

    public PopupMenuHelper(int styleAttr, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.styleAttr = styleAttr;
    }

    public final MenuPopupBase getPopup() {
        MenuPopupBase cascadingMenuPopup;
        if (this.popup == null) {
            Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            // Uses the real display size, so the width test below compares the smaller of width
            // and height in pixels.
            DisplayUtils.readRealSize(defaultDisplay, point);
            // Wide enough screens get cascading submenus.
            if (Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                cascadingMenuPopup = new CascadingMenuPopup(this.context, this.anchorView, this.styleAttr, this.overflowOnly);
            } else {
                cascadingMenuPopup = new StandardMenuPopup(this.styleAttr, this.context, this.anchorView, this.menu, this.overflowOnly);
            }
            // Settings are copied only when the popup is created. Changes made later to
            // presenterCallback, forceShowIcon, gravity or anchorView reach a popup only after
            // dismiss has cleared the cached one.
            cascadingMenuPopup.setMenu(this.menu);
            cascadingMenuPopup.setOnDismissListener(this.internalDismissListener);
            cascadingMenuPopup.setAnchorView(this.anchorView);
            cascadingMenuPopup.setAnchor(this.presenterCallback);
            cascadingMenuPopup.setForceShowIcon(this.forceShowIcon);
            cascadingMenuPopup.setHorizontalOffset(this.gravity);
            this.popup = cascadingMenuPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        ListPopup listPopup = this.popup;
        // With no popup built yet, the menu counts as not showing.
        if (listPopup == null || !listPopup.isShowing2()) {
            return false;
        }
        return true;
    }

    public void dismiss() {
        // Cleared before notifying, so a listener that calls show gets a newly built popup.
        this.popup = null;
        PopupDismissListener popupDismissListener = this.dismissListener;
        if (popupDismissListener != null) {
            popupDismissListener.onDismiss();
        }
    }

    public final void show(int x, int y, boolean useOffsets, boolean showTitle) {
        MenuPopupBase popup = getPopup();
        popup.setShowTitle(showTitle);
        if (useOffsets) {
            int gravityValue = this.gravity;
            View view = this.anchorView;
            Field field = ReflectionCache.field;
            // Right-aligned popups are shifted left by the anchor's width.
            if ((Gravity.getAbsoluteGravity(gravityValue, view.getLayoutDirection()) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            popup.setVerticalOffset(x);
            popup.setGravity(y);
            // Half of 48 dp in pixels. With density 2.0 this is 48, so the epicenter rect spans 48
            // px on each side of (x, y).
            int halfSize = (int) ((this.context.getResources().getDisplayMetrics().density * 48.0f) / 2.0f);
            popup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        // Without useOffsets the popup keeps whatever position it already had.
        popup.show();
    }
}
