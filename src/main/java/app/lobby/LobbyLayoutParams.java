/*
 * Adds nothing to ViewGroup.MarginLayoutParams; its three constructors pass a width and height,
 * inflated XML attributes, or existing params straight to the superclass.
 */
package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LobbyLayoutParams extends ViewGroup.MarginLayoutParams {
    public LobbyLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public LobbyLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LobbyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
