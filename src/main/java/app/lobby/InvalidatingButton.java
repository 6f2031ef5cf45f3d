/*
 * A Button that asks its owning ReadyButtonBar to invalidate whenever the button's drawable state
 * changes, for example on press or focus, so the bar redraws to match.
 */
package app.lobby;

import android.content.Context;
import android.widget.Button;

public final class InvalidatingButton extends Button {
    public final ReadyButtonBar owner;

    public InvalidatingButton(ReadyButtonBar owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // May run from the Button constructor, before owner is set
        if (this.owner != null) {
            this.owner.invalidate();
        }
    }
}
