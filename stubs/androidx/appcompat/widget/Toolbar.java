// Stand-in for androidx.appcompat.widget.Toolbar: the menu view `a`, the expanded action view
// presenter `K`, the menu providers `G` and the overflow call `n()` the app's runnables use.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

import app.lobby.ExpandedMenuPresenter;

public class Toolbar extends FrameLayout {
    public ActionMenuView a;
    public ExpandedMenuPresenter K;
    public final MenuHost G = new MenuHost();

    /** The menu providers added to the toolbar. */
    public static final class MenuHost {
        public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    }

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** showOverflowMenu: opens the menu view's overflow, when there is one. */
    public final boolean n() {
        ActionMenuView menuView = this.a;
        if (menuView == null || menuView.s == null) {
            return false;
        }
        return menuView.s.showOverflowMenu();
    }
}
