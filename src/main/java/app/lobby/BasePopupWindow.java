package app.lobby;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list shown in a popup window under an anchor view: its size, offsets and gravity, the list
 * and its adapter. show() builds the list on first use and shows or updates the window.
 */
public class BasePopupWindow {
    public final Context context;
    public final PopupWindowImpl popupWindow;
    public SubmenuListView listView;
    public ListAdapter adapter;
    public View dropDownAnchor;
    public int dropDownGravity = 0;
    public int dropDownWidth = -2;
    public int dropDownHeight = -2;
    public Rect epicenterBounds;
    public int horizontalOffset;
    public int verticalOffset;
    public boolean verticalOffsetSet;
    public boolean overlapAnchor;
    // The horizontal offset was placed against a parent row.
    public boolean dropDown;
    public boolean modal;
    public AdapterView.OnItemClickListener itemClickListener;
    public final Rect tempRect = new Rect();
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Re-shows the popup once its list has more items than fit (250 ms after a press in it).
    public final DeferredAction8 delayedTask = new DeferredAction8(this, 1);
    // Hides the list's selection when the user starts scrolling it.
    public final DeferredAction8 hideTask = new DeferredAction8(this, 0);
    public ListObserver observer;

    public BasePopupWindow(Context context, int popupStyleAttr) {
        this.context = context;
        this.popupWindow = new PopupWindowImpl(context, null, popupStyleAttr, 0);
        this.popupWindow.setInputMethodMode(1);
        if (this.popupWindow.getBackground() == null) {
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }
    }

    /** The list for this popup; a menu popup makes one that opens submenus by key. */
    public SubmenuListView createListView(Context context, boolean hijackFocus) {
        return new SubmenuListView(context, hijackFocus);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.observer == null) {
            this.observer = new ListObserver(1, this);
        } else if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(this.observer);
        }
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }
    }

    public void setAnimationStyle(int style) {
        this.popupWindow.setAnimationStyle(style);
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public void show() {
        if (this.listView == null) {
            SubmenuListView list = createListView(this.context, !this.modal);
            list.setAdapter(this.adapter);
            list.setOnItemClickListener(this.itemClickListener);
            list.setFocusable(true);
            list.setFocusableInTouchMode(true);
            list.setOnScrollListener(new PopupScrollListener(this));
            this.listView = list;
            this.popupWindow.setContentView(list);
        }
        Rect padding = this.tempRect;
        if (this.popupWindow.getBackground() != null) {
            this.popupWindow.getBackground().getPadding(padding);
        } else {
            padding.setEmpty();
        }
        int width = this.dropDownWidth;
        if (width == -2 && this.dropDownAnchor != null) {
            width = this.dropDownAnchor.getWidth();
        }
        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(this.dropDownHeight);
        this.popupWindow.setOverlapAnchor(this.overlapAnchor);
        this.popupWindow.setEpicenterBounds(this.epicenterBounds);
        this.popupWindow.setOutsideTouchable(!this.modal);
        this.popupWindow.setFocusable(this.modal);
        int yOffset = this.verticalOffsetSet ? this.verticalOffset : 0;
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update(this.dropDownAnchor, this.horizontalOffset, yOffset, width, -1);
        } else if (this.dropDownAnchor != null) {
            this.popupWindow.setTouchInterceptor(new PopupTouchListener(0, this));
            this.popupWindow.showAsDropDown(this.dropDownAnchor, this.horizontalOffset, yOffset, this.dropDownGravity);
            this.listView.setSelection(-1);
            if (!this.modal || this.listView.isInTouchMode()) {
                this.listView.setListSelectionHidden(true);
                this.listView.requestLayout();
            }
        }
    }

    /** The adapter changed while the popup shows: it is laid out again. */
    public void refresh() {
        show();
    }

    public void dismiss() {
        this.popupWindow.dismiss();
        this.popupWindow.setContentView(null);
        this.listView = null;
        this.handler.removeCallbacks(this.delayedTask);
    }
}
