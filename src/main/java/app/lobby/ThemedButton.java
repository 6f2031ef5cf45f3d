/*
 * Button owned by a result card: clicks go to the given listener through ActionClickListener2, and
 * each drawable-state change, such as a press, invalidates the card so it can repaint.
 */
package app.lobby;

import android.content.Context;
import android.widget.Button;

public final class ThemedButton extends Button {
    public final ResultCardView card;

    public ThemedButton(int id, String text, ResultCardView card, ValueProvider listener, Context context) {
        super(context);
        this.card = card;
        this.setId(id);
        this.setText(text);
        this.setContentDescription(text);
        this.setAllCaps(false);
        // With an atlas present the button drops its background and uses text color 0, which is
        // fully transparent, so it paints nothing of its own.
        if(card.atlas != null) {
            this.setBackground(null);
            this.setTextColor(0);
        }

        this.setStateListAnimator(null);
        // Padding and minimum sizes are zeroed so the parent's layout alone sets the button's
        // bounds.
        this.setPadding(0, 0, 0, 0);
        this.setMinWidth(0);
        this.setMinHeight(0);
        this.setMinimumWidth(0);
        this.setMinimumHeight(0);
        this.setOnClickListener(new ActionClickListener2(14, listener));
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        this.card.invalidate();
    }
}
