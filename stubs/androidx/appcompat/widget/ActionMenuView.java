// Stand-in for androidx.appcompat.widget.ActionMenuView: the overflow presenter `s` and the
// toolbar's menu callback `t` that the app's toolbar runnables read.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.lobby.OverflowPresenter;
import app.lobby.ToolbarMenuCallback;

public class ActionMenuView extends LinearLayout {
    public OverflowPresenter s;
    public ToolbarMenuCallback t;

    public ActionMenuView(Context context) {
        this(context, null);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
