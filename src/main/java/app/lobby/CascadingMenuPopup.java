/*
 * Shows a menu and its submenus as a cascade of popup windows, each submenu opening beside the row
 * that launched it. Menus given before show() wait in pendingMenus, and show() and setMenu() pass
 * them to showMenu(). showMenu() builds a MenuPopupWindow, positions it and pushes a ResultTriple
 * onto showingPanels, a stack whose first entry is the root panel and whose last is the deepest
 * submenu. Closing runs the other way: setMenuVisible() pops a panel and closes anything deeper,
 * and once the stack is empty it detaches the tree listeners and notifies the callback and dismiss
 * listener. dropDirection carries the side the last submenu opened toward, so the next one keeps
 * going that way.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CascadingMenuPopup extends MenuPopupBase implements View.OnKeyListener, PopupWindow.OnDismissListener {
    /**
     * Must be a PopupDismissListener (see setOnDismissListener); it is run when the last panel
     * closes.
     */
    public PopupDismissListener dismissListener;
    public final int contentWidth;
    /**
     * Absolute gravity resolved from rawGravity and the anchor's layout direction; showMenu hands
     * it to each window and tests its RIGHT bits when offsetting submenus.
     */
    public int gravity;
    public final Handler handler;
    public final AttachStateListener attachStateListener = new AttachStateListener(1, this);
    /**
     * Side the next submenu opens toward: 1 for right, 0 for left. Each panel records the value in
     * force when it was shown.
     */
    public int dropDirection;
    public final TypedWrapper hoverListener = new TypedWrapper(7, this);
    /**
     * These two flags are set by setVerticalOffset and setHorizontalOffset; only then do the
     * stored offsets override a window's own, and only for panels not cascaded from a row.
     */
    public boolean hasYOffset;
    public boolean hasXOffset;
    /**
     * When true, a panel being closed has its exit transition and animation style cleared before
     * it is dismissed.
     */
    public boolean exitAnimated;
    /**
     * Only the root panel gets a title header, and only when this is set and the menu has a title.
     */
    public boolean showTitle;
    /**
     * Gravity as passed to setGravity, possibly relative (START/END), before it is resolved into
     * gravity.
     */
    public int rawGravity = 0;
    /**
     * Observer that holds the global layout listener; null means no registration is active, which
     * show() checks so it does not add the listener twice.
     */
    public ViewTreeObserver treeObserver;
    public View anchorView;
    public SelectionListener2 callback;
    public final Context context;
    /**
     * When set, the first panel shown forces icon space on; later panels decide from their own
     * menu.
     */
    public boolean forceShowIcon;
    /**
     * Menus handed to setMenu while the popup is not showing, shown in order by show().
     */
    public final ArrayList pendingMenus = new ArrayList();
    public final boolean overflowOnly;
    public final ArrayList showingPanels = new ArrayList();
    public final int popupStyleAttr;

    public final GlobalLayoutListener globalLayoutListener;
    /**
     * Anchor captured by show(). The attach-state listener is added to and removed from this view,
     * and its visible display frame bounds submenu placement.
     */
    public View shownAnchor;
    public int xOffset;
    public int yOffset;

    public CascadingMenuPopup(Context context, View view, int styleAttr, boolean overflowOnly) {
        this.globalLayoutListener = new GlobalLayoutListener(this, 0);
        this.gravity = 0;
        this.context = context;
        this.anchorView = view;
        this.popupStyleAttr = styleAttr;
        this.overflowOnly = overflowOnly;
        this.forceShowIcon = false;
        Field field = ReflectionCache.cachedField;
        // Layout direction 1 is right-to-left; such anchors start dropping submenus to the left
        // (0), all others to the right (1).
        boolean isRtl = view.getLayoutDirection() == 1;
        int direction = 0;
        if (!isRtl) {
            direction = 1;
        }
        this.dropDirection = direction;
        Resources resources = context.getResources();
        // Upper bound for measuring menu content: the larger of half the screen width and the
        // preference dialog width. A 1080 px screen and a 700 px dimension give 700.
        this.contentWidth = Math.max(resources.getDisplayMetrics().widthPixels / 2, resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        this.handler = new Handler();
    }

    /**
     * Closes the panel showing mb and every panel opened from it. When the flag is set and other
     * panels remain, the root menu is closed too. Returns without effect if mb has no panel on the
     * stack.
     */
    @Override
    public final void setMenuVisible(MenuBuilder mb, boolean allSubOpen) {
        ArrayList sp = this.showingPanels;
        int menuPosition = -1;
        int size = sp.size();
        for (int i = 0; i < size; i++) {
            if (mb == ((ResultTriple) sp.get(i)).info) {
                menuPosition = i;
                break;
            }
        }

        if (menuPosition < 0) {
            return;
        }

        // The child panel is closed first, so submenus deeper than mb come down before mb's own
        // panel.
        int nextPosition = menuPosition + 1;
        if (nextPosition < sp.size()) {
            ((ResultTriple) sp.get(nextPosition)).info.close(false);
        }

        ResultTriple toRemove = (ResultTriple) sp.remove(menuPosition);
        // Removes this popup and any cleared weak references from the menu's presenters. A
        // CopyOnWriteArrayList lets the loop remove entries while its iterator walks an unchanged
        // snapshot.
        CopyOnWriteArrayList postedCallbacks = toRemove.info.presenters;
        for (Iterator iterator = postedCallbacks.iterator(); iterator.hasNext(); ) {
            Reference itemRef = (WeakReference) iterator.next();
            MenuCallback presenter = (MenuCallback) itemRef.get();
            if (presenter == null || presenter == this) {
                postedCallbacks.remove(itemRef);
            }
        }

        // With the transition and animation style cleared, the window disappears at once instead
        // of animating out.
        if (this.exitAnimated) {
            MenuPopupWindow helper = toRemove.key;
            PopupTransitions.setExitTransition(helper.popupWindow, null);
            helper.popupWindow.setAnimationStyle(0);
        }

        toRemove.key.dismiss();

        // Restores the direction of the panel now on top, so a later submenu opens the same way.
        // With no panel left, it falls back to the anchor's layout direction.
        int numShownMenus = sp.size();
        if (numShownMenus > 0) {
            this.dropDirection = ((ResultTriple) sp.get(numShownMenus - 1)).index;
        } else {
            Field field = ReflectionCache.cachedField;
            boolean isRtlProp = this.anchorView.getLayoutDirection() == 1;
            int dropDirection = 0;
            if (!isRtlProp) {
                dropDirection = 1;
            }
            this.dropDirection = dropDirection;
        }

        // Last panel gone: tear down the whole popup, report the close to the callback with true,
        // and remove both listeners that show() registered.
        if (numShownMenus == 0) {
            this.dismiss();
            SelectionListener2 mPresenterCallback = this.callback;
            if (mPresenterCallback != null) {
                mPresenterCallback.onSelectionChanged(mb, true);
            }

            ViewTreeObserver observer = this.treeObserver;
            if (observer != null) {
                // Removal is only asked of a live observer; the field is cleared either way.
                if (observer.isAlive()) {
                    observer.removeGlobalOnLayoutListener(this.globalLayoutListener);
                }

                this.treeObserver = null;
            }

            shownAnchor.removeOnAttachStateChangeListener(this.attachStateListener);
            dismissListener.onDismiss();
        } else {
            // Panels remain here, so closing the root menu (index 0) starts closing the rest of
            // the cascade.
            if (allSubOpen) {
                ((ResultTriple) sp.get(0)).info.close(false);
            }
        }
    }

    /**
     * If the submenu already has a panel, this focuses its list and reports the event handled.
     * Otherwise a submenu with no visible items is refused with false, and one with items is added
     * through setMenu and announced to the callback.
     */
    @Override
    public final boolean onSubMenuSelected(SubMenu subMenuBuilder) {
        ArrayList sp = this.showingPanels;
        Iterator iterator = sp.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                if (!subMenuBuilder.hasVisibleItems()) {
                    return false;
                }
                setMenu(subMenuBuilder);
                SelectionListener2 callback = this.callback;
                if (callback != null) {
                    callback.isSelected(subMenuBuilder);
                }
                return true;
            }
            final ResultTriple panel = (ResultTriple) iterator.next();
            if (subMenuBuilder == panel.info) {
                panel.key.listView.requestFocus();
                return true;
            }
        }
    }

    /**
     * Refreshes every panel's rows. A list that got a title header wraps its adapter in a
     * HeaderViewListAdapter, so the MenuAdapter is unwrapped before being notified.
     */
    @Override
    public final void updateMenuView() {
        for (Iterator iterator = this.showingPanels.iterator(); iterator.hasNext();) {
            final ResultTriple resultTriple = (ResultTriple) iterator.next();
            MenuAdapter menuAdapter;
            final ListAdapter adapter = resultTriple.key.listView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                menuAdapter = (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            } else {
                menuAdapter = (MenuAdapter) adapter;
            }
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dismisses every open panel from deepest to root. Each window's dismissal runs onDismiss,
     * which can close menus and shrink showingPanels, so the loop walks an array copy taken
     * beforehand. Windows already hidden are skipped.
     */
    @Override
    public final void dismiss() {
        ArrayList sp = this.showingPanels;
        int nPopups = sp.size();
        if (nPopups > 0) {
            final ResultTriple[] old = (ResultTriple[]) sp.toArray(new ResultTriple[nPopups]);
            for (int i = nPopups - 1; i >= 0; --i) {
                final ResultTriple panel = old[i];
                if (panel.key.popupWindow.isShowing()) {
                    panel.key.dismiss();
                }
            }
        }
    }

    /**
     * Only the root panel's window decides: an empty stack or a hidden root means not showing.
     */
    @Override
    public final boolean isShowing() {
        final ArrayList sp = this.showingPanels;
        return sp.size() > 0 && ((ResultTriple) sp.get(0)).key.popupWindow.isShowing();
    }

    /**
     * Returns the list of the deepest panel, or null when nothing is shown.
     */
    @Override
    public final ListView getListView() {
        final ArrayList sp = this.showingPanels;
        final boolean empty = sp.isEmpty();
        if (empty) {
            return null;
        }
        return ((ResultTriple) sp.get(sp.size() - 1)).key.listView;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    /**
     * Shows every queued menu, then records the anchor and hooks up the layout and attach-state
     * listeners. Calling it while already showing does nothing.
     */
    @Override
    public final void show() {
        if (this.isShowing()) {
            return;
        }
        final ArrayList pendingMenus = this.pendingMenus;
        for (Iterator iterator = pendingMenus.iterator(); iterator.hasNext();) {
            this.showMenu((MenuBuilder) iterator.next());
        }
        pendingMenus.clear();
        View view = this.anchorView;
        this.shownAnchor = view;
        if (view != null) {
            boolean b;
            // The global layout listener is registered only when none is registered yet; the
            // observer reference is refreshed in both cases.
            if (this.treeObserver == null) {
                b = true;
            } else {
                b = false;
            }
            this.treeObserver = this.shownAnchor.getViewTreeObserver();
            if (b) {
                this.treeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
            }
            shownAnchor.addOnAttachStateChangeListener(this.attachStateListener);
        }
    }

    /**
     * Registers this popup as a presenter on the menu, then either shows the menu at once if the
     * popup is up or queues it for show().
     */
    @Override
    public final void setMenu(MenuBuilder menuBuilder) {
        menuBuilder.addMenuPresenter(this, this.context);
        if (this.isShowing()) {
            this.showMenu(menuBuilder);
        } else {
            this.pendingMenus.add(menuBuilder);
        }
    }

    /**
     * Releasing the menu key inside any panel's list closes the whole cascade and consumes the
     * event; other keys pass through.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Stores the callback that is told about submenu opens and about the final close.
     */
    @Override
    public final void setAnchor(SelectionListener2 selectionListener2) {
        this.callback = selectionListener2;
    }

    /**
     * Resolves rawGravity against the new anchor's direction; for example, Gravity.END on a
     * right-to-left anchor becomes Gravity.LEFT. Passing the current anchor again changes nothing.
     */
    @Override
    public final void setAnchorView(View anchorView) {
        if (this.anchorView != anchorView) {
            this.anchorView = anchorView;
            int rawGravity = this.rawGravity;
            Field field = ReflectionCache.cachedField;
            this.gravity = Gravity.getAbsoluteGravity(rawGravity, anchorView.getLayoutDirection());
        }
    }

    /**
     * Same resolution as setAnchorView, done against the current anchor and only when the value
     * changes.
     */
    @Override
    public final void setGravity(int rawGravity) {
        if (this.rawGravity != rawGravity) {
            this.rawGravity = rawGravity;
            final int gravity = this.rawGravity;
            Field field = ReflectionCache.cachedField;
            this.gravity = Gravity.getAbsoluteGravity(gravity, this.anchorView.getLayoutDirection());
        }
    }

    /**
     * Also marks the offset as set, so showMenu applies it to panels that are not cascaded from a
     * row.
     */
    @Override
    public final void setHorizontalOffset(final int xOffset) {
        this.hasXOffset = true;
        this.xOffset = xOffset;
    }

    @Override
    public final void setForceShowIcon(final boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    /**
     * Runs when any panel's window is dismissed. Counting from the root, it finds the first panel
     * whose window is no longer showing and closes that panel's menu. If every window is still
     * showing, nothing happens.
     */
    @Override
    public final void onDismiss() {
        final ArrayList sp = this.showingPanels;
        final int size = sp.size();
        int i = 0;
        ResultTriple resultTriple;
        while (true) {
            if (i >= size) {
                resultTriple = null;
                break;
            }
            resultTriple = (ResultTriple) sp.get(i);
            if (!resultTriple.key.popupWindow.isShowing()) {
                break;
            }
            i++;
        }
        if (resultTriple != null) {
            resultTriple.info.close(false);
        }
    }

    /**
     * The listener must be a PopupDismissListener, or the cast throws ClassCastException.
     */
    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = (PopupDismissListener) dismissListener;
    }

    @Override
    public final void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public final void setVerticalOffset(int yOffset) {
        this.hasYOffset = true;
        this.yOffset = yOffset;
    }

    /**
     * Builds one panel for menuBuilder and places it either beside the parent panel's row that
     * opened it or at the anchor. It then pushes the panel onto showingPanels and shows it.
     */
    public final void showMenu(MenuBuilder menuBuilder) {
        Context context = this.context;
        LayoutInflater from = LayoutInflater.from(context);
        MenuAdapter listAdapter = new MenuAdapter(menuBuilder, from, this.overflowOnly, R.layout.abc_cascading_menu_item_layout);
        // The first panel takes forceShowIcon when it is set. Once the popup is showing, each new
        // panel reserves icon space only if its own menu has icons.
        if (!this.isShowing() && this.forceShowIcon) {
            listAdapter.forceShowIcon = true;
        } else {
            if (this.isShowing()) {
                listAdapter.forceShowIcon = MenuPopupBase.menuHasIcons(menuBuilder);
            }
        }
        // i is the measured content width, bounded by contentWidth; below it also serves as the
        // panel width when choosing a side.
        int i = MenuPopupBase.measureContentWidth(listAdapter, context, this.contentWidth);
        MenuPopupWindow popupWindow = new MenuPopupWindow(context, this.popupStyleAttr);

        popupWindow.hoverListener = this.hoverListener;
        popupWindow.parentPopup = this;
        popupWindow.popupWindow.setOnDismissListener(this);
        popupWindow.dropDownAnchor = this.anchorView;
        popupWindow.dropDownGravity = this.gravity;
        // Modal and focusable, so the panel takes key input. Input method mode 2 is
        // PopupWindow.INPUT_METHOD_NOT_NEEDED.
        popupWindow.modal = true;
        popupWindow.popupWindow.setFocusable(true);
        popupWindow.popupWindow.setInputMethodMode(2);
        popupWindow.setAdapter(listAdapter);
        // The window width adds the background's padding to the content width; 400 px of content
        // with 8 px of left and right padding gives 416 px.
        Drawable background = popupWindow.popupWindow.getBackground();
        if (background != null) {
            final Rect padding = popupWindow.tempRect;
            background.getPadding(padding);
            popupWindow.dropDownWidth = padding.left + padding.right + i;
        } else {
            popupWindow.dropDownWidth = i;
        }
        popupWindow.dropDownGravity = this.gravity;

        final ArrayList sp = this.showingPanels;
        ResultTriple parentPanel;
        View view2;
        // With a parent panel on the stack, this finds the parent item whose submenu is
        // menuBuilder, so the new panel can be anchored to that item's row.
        if (sp.size() > 0) {
            parentPanel = (ResultTriple) sp.get(sp.size() - 1);
            final MenuBuilder parentMenu = parentPanel.info;
            final int size = parentMenu.items.size();
            MenuItemImpl parentItem = null;
            for (int i3 = 0; i3 < size; ++i3) {
                final MenuItemImpl item = parentMenu.getItem(i3);
                if (item.hasSubMenu() && menuBuilder == item.getSubMenu()) {
                    parentItem = item;
                    break;
                }
            }
            // Resolve the menu item to its row in the parent list, null if that row is not on screen
            if (parentItem != null) {
                final SubmenuListView childView = parentPanel.key.listView;
                final ListAdapter adapter = childView.getAdapter();
                MenuAdapter menuAdapter;
                int headersCount2;
                if (adapter instanceof HeaderViewListAdapter) {
                    final HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                    headersCount2 = headerViewListAdapter.getHeadersCount();
                    menuAdapter = (MenuAdapter) headerViewListAdapter.getWrappedAdapter();
                } else {
                    menuAdapter = (MenuAdapter) adapter;
                    headersCount2 = 0;
                }
                int n2 = -1;
                for (int count = menuAdapter.getCount(), n = 0; n < count; ++n) {
                    if (parentItem == menuAdapter.getItem(n)) {
                        n2 = n;
                        break;
                    }
                }
                if (n2 != -1) {
                    // Converts the adapter index to a child index by adding header rows and
                    // subtracting the first visible position. Item 5 with one header and first
                    // visible position 2 is child 4. A result outside the current children means
                    // the row is scrolled off.
                    final int n3 = n2 + headersCount2 - childView.getFirstVisiblePosition();
                    if (n3 < 0 || n3 >= childView.getChildCount()) {
                        view2 = null;
                    } else {
                        view2 = childView.getChildAt(n3);
                    }
                } else {
                    view2 = null;
                }
            } else {
                view2 = null;
            }
        } else {
            parentPanel = null;
            view2 = null;
        }
        if (view2 != null) {
            PopupWindowImpl window = popupWindow.popupWindow;
            // A cascaded submenu is made non-touch-modal and gets no enter transition. On API 28
            // and lower this goes through the cached reflective method, and a failed invoke is
            // ignored.
            if (Build.VERSION.SDK_INT <= 28) {
                Method setTouchModalMethod = MenuPopupWindow.setTouchModalMethod;
                if (setTouchModalMethod != null) {
                    try {
                        setTouchModalMethod.invoke(window, Boolean.FALSE);
                    } catch (Exception ex) {}
                }
            } else {
                PopupWindowUtils.setTouchModal(window, false);
            }
            PopupTransitions.setEnterTransition(popupWindow.popupWindow, null);

            // The side comes from the parent list's screen x and the visible display frame. Going
            // right, the panel flips left if it would pass the frame's right edge: x 600, list
            // width 400 and panel 300 give 1300, past a 1080 edge, so it goes left. Going left, it
            // flips right if x minus the panel width is below 0.
            final View listView = ((ResultTriple) showingPanels.get(showingPanels.size() - 1)).key.listView;
            final int[] array = new int[2];
            listView.getLocationOnScreen(array);
            final Rect rect = new Rect();
            shownAnchor.getWindowVisibleDisplayFrame(rect);
            int menuPosition = 0;
            if (dropDirection == 1) {
                if (array[0] + listView.getWidth() + i > rect.right) {
                    menuPosition = 0;
                } else {
                    menuPosition = 1;
                }
            } else if (array[0] - i < 0) {
                menuPosition = 1;
            }
            boolean showOnRight = menuPosition == 1;
            // The chosen side becomes the new dropDirection and is stored with this panel, so
            // deeper submenus continue the same way.
            this.dropDirection = menuPosition;
            popupWindow.dropDownAnchor = view2;
            int offset;
            // Horizontal offsets are taken from the parent row. With Gravity.RIGHT bits set, a
            // right-side panel is offset by the panel width and a left-side one by minus the row
            // width. Otherwise right is the row width and left is minus the panel width.
            if ((this.gravity & 5) == 5) {
                if (!showOnRight) {
                    offset = 0 - view2.getWidth();
                } else {
                    offset = i;
                }
            } else if (showOnRight) {
                offset = view2.getWidth();
            } else {
                offset = 0 - i;
            }
            popupWindow.horizontalOffset = offset;
            popupWindow.dropDown = true;
            // The panel overlaps its anchor row with a fixed vertical offset of 0.
            popupWindow.overlapAnchor = true;
            popupWindow.verticalOffset = 0;
            popupWindow.verticalOffsetSet = true;
        } else {
            // For the root panel, or a parent row that is off screen, the caller's offsets are
            // used if they were set. The epicenter bounds are copied, so later changes to the
            // field do not move this window.
            if (this.hasXOffset) {
                popupWindow.horizontalOffset = this.xOffset;
            }
            if (this.hasYOffset) {
                popupWindow.verticalOffset = this.yOffset;
                popupWindow.verticalOffsetSet = true;
            }
            final Rect epicenterBounds = this.epicenterBounds;
            Rect bounds;
            if (epicenterBounds != null) {
                bounds = new Rect(epicenterBounds);
            } else {
                bounds = null;
            }
            popupWindow.epicenterBounds = bounds;
        }
        // Pushed before show(), recording the direction in force for this panel.
        showingPanels.add(new ResultTriple(popupWindow, menuBuilder, this.dropDirection));
        popupWindow.show();
        SubmenuListView listView2 = popupWindow.listView;
        // onKey receives menu-key events through this listener on each panel's list.
        listView2.setOnKeyListener(this);
        // Only the root panel gets a title header, as a disabled, non-selectable row. Adding it
        // wraps the adapter in a HeaderViewListAdapter, and show() runs again so the window lays
        // out with the header.
        if (parentPanel == null && this.showTitle && menuBuilder.headerTitle != null) {
            FrameLayout frameLayout = (FrameLayout) from.inflate(R.layout.abc_popup_menu_header_item_layout, listView2, false);
            TextView textView = (TextView) frameLayout.findViewById(android.R.id.title);
            frameLayout.setEnabled(false);
            textView.setText(menuBuilder.headerTitle);
            listView2.addHeaderView(frameLayout, null, false);
            popupWindow.show();
        }
    }
}
