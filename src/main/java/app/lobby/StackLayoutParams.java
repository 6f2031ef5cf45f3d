/*
 * Layout parameters that add a row, a column and four flags per child on top of FlexLayoutParams;
 * each constructor only delegates to the matching superclass constructor.
 */
package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class StackLayoutParams extends FlexLayoutParams {
    public int column;
    public boolean floating;
    public boolean autoSize;
    public boolean wrapped;
    public boolean spanned;
    public int row;

    public StackLayoutParams(int width, int height) {
        super(width, height);
    }

    public StackLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StackLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
