package app.lobby;

import android.content.Context;
import android.widget.ImageView;

/**
 * The "more" button of an action bar: a press opens its controller's overflow menu, and a drag
 * from it goes on into the menu.
 */
public class OverflowButton extends ImageView {
    public final OverflowController controller;

    public OverflowButton(Context context, OverflowController controller) {
        super(context, null, android.R.attr.actionOverflowButtonStyle);
        this.controller = controller;
        controller.anchor = this;
        setClickable(true);
        setFocusable(true);
        setVisibility(VISIBLE);
        setEnabled(true);
        setOnTouchListener(new LongPressTouchListener(this, this));
    }

    @Override
    public boolean performClick() {
        if (super.performClick()) {
            return true;
        }
        playSoundEffect(0);
        this.controller.showOverflowMenu();
        return true;
    }
}
