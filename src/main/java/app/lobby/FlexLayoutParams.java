/*
 * A LinearLayout.LayoutParams subclass that adds nothing; each of its three constructors passes
 * straight to the matching superclass constructor.
 */
package app.lobby;

import android.widget.LinearLayout;

public class FlexLayoutParams extends LinearLayout.LayoutParams {
    public FlexLayoutParams(int w, int h) { super(w, h); }
    public FlexLayoutParams(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public FlexLayoutParams(android.view.ViewGroup.LayoutParams s) { super(s); }
}
