package app.lobby;

import android.content.Context;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * The popup window of one menu panel: its list opens submenus by key and reports the hovered
 * item to `hoverListener`; `parentPopup` is the cascading popup it belongs to.
 */
public final class MenuPopupWindow extends BasePopupWindow {
    // PopupWindow.setTouchModal, reached by reflection where it is hidden (API 28 and below).
    public static final Method setTouchModalMethod;

    static {
        Method method = null;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
        } catch (NoSuchMethodException e) {
            // Not on this platform: panels stay modal.
        }
        setTouchModalMethod = method;
    }

    public LifecycleListener hoverListener;
    public CascadingMenuPopup parentPopup;

    public MenuPopupWindow(Context context, int popupStyleAttr) {
        super(context, popupStyleAttr);
    }

    @Override
    public SubmenuListView createListView(Context context, boolean hijackFocus) {
        SubmenuListView list = new SubmenuListView(context, hijackFocus);
        list.setHoverListener(this.hoverListener);
        return list;
    }
}
