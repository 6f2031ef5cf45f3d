// Stand-in for androidx.appcompat.view.menu.ActionMenuItemView: the item `h`, the invoker check
// `k` and the popup callback `m` that the app's LongPressTouchListener reads.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.lobby.ItemPopupCallback;
import app.lobby.MenuItemModel;
import app.lobby.TileFilter;

public class ActionMenuItemView extends TextView {
    public MenuItemModel h;
    public TileFilter k;
    public ItemPopupCallback m;

    public ActionMenuItemView(Context context) {
        this(context, null);
    }

    public ActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
