/*
 * PopupWindow subclass that passes context, attributes, default style attribute and style resource
 * unchanged to the platform constructor.
 */
package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public final class PopupWindowImpl extends PopupWindow {
    public PopupWindowImpl(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
