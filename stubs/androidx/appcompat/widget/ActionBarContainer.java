// Stand-in for androidx.appcompat.widget.ActionBarContainer: the background drawables `d`
// (normal), `e` (stacked), `f` (split) and the flags `g` (is split) and `h` (has stacked tabs)
// that the app's ContainerDrawable paints.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    public Drawable d;
    public Drawable e;
    public Drawable f;
    public boolean g;
    public boolean h;

    public ActionBarContainer(Context context) {
        this(context, null);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
