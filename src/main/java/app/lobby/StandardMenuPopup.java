/*
 * Shows a MenuBuilder's items as a drop-down in a MenuPopupWindow anchored to a view, and
 * registers itself as a presenter of that menu at construction. show() records the anchor, hooks
 * layout and attach listeners, measures the content width once until dismissAll invalidates it,
 * and opens the window. onDismiss undoes those hooks, closes the menu and forwards to the dismiss
 * listener. A dismissed instance cannot be shown again, because show then throws. Submenus open in
 * a fresh PopupMenuHelper that takes over this popup's dismiss listener.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.lang.reflect.Field;


public final class StandardMenuPopup extends MenuPopupBase implements PopupWindow.OnDismissListener, View.OnKeyListener {
    public final MenuAdapter adapter;
    public View anchorView;
    public final int contentWidth;
    public final Context context;
    /**
     * Records whether measuredWidth is current. show() measures only while this is false, and
     * dismissAll clears it.
     */
    public boolean contentWidthValid;
    /**
     * Set by onDismiss and never cleared, so after it is set show() can no longer open the popup.
     */
    public boolean dismissed;
    public final GlobalLayoutCallback globalLayoutListener = new GlobalLayoutCallback(this, 1);
    public final AttachStateCallback attachStateListener = new AttachStateCallback(3, this);
    public int dropDownGravity = 0;
    public PopupDismissListener dismissListener;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final MenuBuilder menu;
    public int measuredWidth;
    public final MenuPopupWindow popup;
    public SelectionListener2 presenterCallback;
    public View shownAnchor;
    public boolean showTitle;
    public ViewTreeObserver treeObserver;

    public StandardMenuPopup(int popupStyleAttr, Context context, View anchorView, MenuBuilder menu, boolean z) {
        this.context = context;
        this.menu = menu;
        this.overflowOnly = z;
        this.adapter = new MenuAdapter(menu, LayoutInflater.from(context), z, R.layout.abc_popup_menu_item_layout);
        this.popupStyleAttr = popupStyleAttr;
        Resources resources = context.getResources();
        // Upper bound for measuring: the larger of half the screen width and the preference-dialog
        // width dimension. For example, a 1080-pixel-wide screen with a 320-pixel dimension gives
        // 540.
        this.contentWidth = Math.max(resources.getDisplayMetrics().widthPixels / 2, resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        this.anchorView = anchorView;
        this.popup = new MenuPopupWindow(context, popupStyleAttr);
        menu.addMenuPresenter(this, context);
    }

    @Override
    public final void setAnchor(SelectionListener2 selectionListener2) {
        this.presenterCallback = selectionListener2;
    }

    @Override
    public final void setMenu(MenuBuilder menuBuilder) {
    }

    @Override
    public final void setAnchorView(View view) {
        this.anchorView = view;
    }

    @Override
    public final void setForceShowIcon(boolean z) {
        this.adapter.forceShowIcon = z;
    }

    @Override
    public final void setGravity(int i) {
        // Stores the value as the window's vertical offset and flags it as set. onSubMenuSelected
        // uses that offset only when the flag is true, and uses 0 otherwise.
        BasePopupWindow basePopupWindow = this.popup;
        basePopupWindow.verticalOffset = i;
        basePopupWindow.verticalOffsetSet = true;
    }

    @Override
    public final void setMenuVisible(MenuBuilder menuBuilder, boolean z) {
        // Events for other menus are ignored. For this menu, the popup is dismissed before the
        // callback hears of the change.
        if (menuBuilder != this.menu) {
            return;
        }
        dismiss();
        SelectionListener2 selectionListener2 = this.presenterCallback;
        if (selectionListener2 != null) {
            selectionListener2.onSelectionChanged(menuBuilder, z);
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenu subMenu) {
        // A submenu with no visible items is not opened, and the method returns false.
        if (subMenu.hasVisibleItems()) {
            PopupMenuHelper popupMenuHelper = new PopupMenuHelper(this.popupStyleAttr, this.context, this.shownAnchor, subMenu, this.overflowOnly);
            SelectionListener2 selectionListener2 = this.presenterCallback;
            popupMenuHelper.presenterCallback = selectionListener2;
            MenuCallback menuCallback = popupMenuHelper.popup;
            if (menuCallback != null) {
                menuCallback.setAnchor(selectionListener2);
            }
            boolean menuHasIcons = MenuPopupBase.menuHasIcons(subMenu);
            popupMenuHelper.forceShowIcon = menuHasIcons;
            MenuPopupBase menuPopupBase = popupMenuHelper.popup;
            if (menuPopupBase != null) {
                menuPopupBase.setForceShowIcon(menuHasIcons);
            }
            // The dismiss listener moves to the submenu helper and is cleared here, so closing
            // this popup does not fire it. This menu is then closed with false.
            popupMenuHelper.dismissListener = this.dismissListener;
            this.dismissListener = null;
            this.menu.close(false);
            BasePopupWindow basePopupWindow = this.popup;
            int i = basePopupWindow.horizontalOffset;
            int i2 = !basePopupWindow.verticalOffsetSet ? 0 : basePopupWindow.verticalOffset;
            int i3 = this.dropDownGravity;
            View view = this.anchorView;
            Field field = ReflectionCache.cachedField;
            // Masking with 7 keeps the horizontal part of the absolute gravity. When that part is
            // right (5), the submenu's x offset grows by the anchor's width; for example, an
            // offset of 10 and a 200-pixel anchor give 210.
            if ((Gravity.getAbsoluteGravity(i3, view.getLayoutDirection()) & 7) == 5) {
                i += this.anchorView.getWidth();
            }
            // A helper without an anchor cannot show, so the method returns false and the callback
            // is not told.
            if (!popupMenuHelper.isShowing()) {
                if (popupMenuHelper.anchorView == null) {
                    return false;
                }
                popupMenuHelper.show(i, i2, true, true);
            }
            SelectionListener2 selectionListener22 = this.presenterCallback;
            if (selectionListener22 != null) {
                selectionListener22.isSelected(subMenu);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setHorizontalOffset(int i) {
        // Stores the value as the drop-down gravity that show() and onSubMenuSelected read.
        this.dropDownGravity = i;
    }

    @Override
    public final void setVerticalOffset(int i) {
        // Stores the value as the window's horizontal offset, the x offset a submenu starts from.
        this.popup.horizontalOffset = i;
    }

    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = (PopupDismissListener) onDismissListener;
    }

    @Override
    public final void setShowTitle(boolean z) {
        this.showTitle = z;
    }

    @Override
    public final void dismissAll() {
        // Invalidates the cached width so the next show() remeasures, then refreshes the adapter's
        // views.
        this.contentWidthValid = false;
        MenuAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void dismiss() {
        if (isShowing2()) {
            this.popup.dismiss();
        }
    }

    @Override
    public final boolean isShowing2() {
        return !this.dismissed && this.popup.popupWindow.isShowing();
    }

    @Override
    public final ListView getListView() {
        return this.popup.listView;
    }

    @Override
    public final void show() {
        if (!isShowing2()) {
            // Calling show() while already showing does nothing. Otherwise it needs an anchor and
            // a popup that has not been dismissed, and failing either throws
            // IllegalStateException.
            if (!this.dismissed && this.anchorView != null) {
                View view = this.anchorView;
                this.shownAnchor = view;
                BasePopupWindow basePopupWindow = this.popup;
                basePopupWindow.popupWindow.setOnDismissListener(this);
                basePopupWindow.itemClickListener = this;
                basePopupWindow.modal = true;
                basePopupWindow.popupWindow.setFocusable(true);
                View view2 = this.shownAnchor;
                // The layout listener is added only when no observer was held, so repeated shows
                // do not register it twice. The observer reference is refreshed in every case.
                boolean z = this.treeObserver == null;
                ViewTreeObserver viewTreeObserver = view2.getViewTreeObserver();
                this.treeObserver = viewTreeObserver;
                if (z) {
                    viewTreeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
                }
                view2.addOnAttachStateChangeListener(this.attachStateListener);
                basePopupWindow.dropDownAnchor = view2;
                basePopupWindow.dropDownGravity = this.dropDownGravity;
                boolean z2 = this.contentWidthValid;
                Context context = this.context;
                MenuAdapter menuAdapter = this.adapter;
                if (!z2) {
                    this.measuredWidth = MenuPopupBase.measureContentWidth(menuAdapter, context, this.contentWidth);
                    this.contentWidthValid = true;
                }
                int i = this.measuredWidth;
                Drawable background = basePopupWindow.popupWindow.getBackground();
                if (background != null) {
                    Rect rect = basePopupWindow.tempRect;
                    background.getPadding(rect);
                    // Background padding is added to the measured width so the content keeps its
                    // full width inside the frame. For example, 300 pixels with 8 pixels of
                    // padding on each side gives 316.
                    basePopupWindow.dropDownWidth = rect.left + rect.right + i;
                } else {
                    basePopupWindow.dropDownWidth = i;
                }
                // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup does not interact
                // with the input method and may sit over it.
                basePopupWindow.popupWindow.setInputMethodMode(2);
                Rect rect2 = this.epicenterBounds;
                // The window gets its own copy of the epicenter bounds, so later changes to this
                // popup's rect do not reach it.
                basePopupWindow.epicenterBounds = rect2 != null ? new Rect(rect2) : null;
                // The first show creates the list view, which must exist before it can take the
                // key listener and the header view.
                basePopupWindow.show();
                SubmenuListView submenuListView = basePopupWindow.listView;
                submenuListView.setOnKeyListener(this);
                if (this.showTitle) {
                    MenuBuilder menuBuilder = this.menu;
                    if (menuBuilder.headerTitle != null) {
                        View viewInflate = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.abc_popup_menu_header_item_layout, submenuListView, false);
                        TextView textView = (TextView) viewInflate.findViewById(android.R.id.title);
                        if (textView != null) {
                            textView.setText(menuBuilder.headerTitle);
                        }
                        viewInflate.setEnabled(false);
                        // The header is added as a disabled, non-selectable item before the
                        // adapter is set. It is added only when showTitle is on and the menu has a
                        // header title.
                        submenuListView.addHeaderView(viewInflate, null, false);
                    }
                }
                basePopupWindow.setAdapter(menuAdapter);
                // A second show applies the adapter and header to the window that is already open.
                basePopupWindow.show();
                return;
            }
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
    }

    @Override
    public final boolean isShowing() {
        return false;
    }

    @Override
    public final void onDismiss() {
        this.dismissed = true;
        this.menu.close(true);
        ViewTreeObserver viewTreeObserver = this.treeObserver;
        if (viewTreeObserver != null) {
            // A dead observer cannot remove listeners, so a fresh one is taken from the shown
            // anchor before the layout listener is removed.
            if (!viewTreeObserver.isAlive()) {
                this.treeObserver = this.shownAnchor.getViewTreeObserver();
            }
            this.treeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener);
            this.treeObserver = null;
        }
        this.shownAnchor.removeOnAttachStateChangeListener(this.attachStateListener);
        PopupDismissListener popupDismissListener = this.dismissListener;
        if (popupDismissListener != null) {
            popupDismissListener.onDismiss();
        }
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Action 1 is KeyEvent.ACTION_UP and key 82 is KEYCODE_MENU, so releasing the menu key
        // closes the popup and consumes the event.
        if (keyEvent.getAction() == 1 && i == 82) {
            dismiss();
            return true;
        }
        return false;
    }
}
