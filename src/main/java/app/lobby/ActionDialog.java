package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The dialog a word-cards result card is shown in. cardIndex is the card it shows; the card art
 * loaded once is kept in cachedResources for every later dialog. The card's confirm and cancel
 * buttons set resultState to true or false; cards the art atlas has no cell for are drawn by
 * renderer.
 */
public class ActionDialog extends Dialog {
    public static CardResources cachedResources;

    public int cardIndex;

    /** The player's answer: null until a button is pressed. */
    public final ResultState resultState = new ResultState();

    /** Draws a card by index into the given bounds. */
    public CardDrawer renderer;

    public ActionDialog(Context context) {
        super(context);
    }

    /** Draws the card with the given index into bounds on the canvas. */
    public interface CardDrawer {
        void draw(Canvas canvas, int cardIndex, RectF bounds);
    }

    /** The answer of the dialog and who is told of it. */
    public static final class ResultState {
        public Boolean value;
        /** Told of every answer set; may be null. */
        public Transformer2 listener;

        public void setValue(Boolean value) {
            this.value = value;
            Transformer2 current = this.listener;
            if (current != null) {
                current.transform(value);
            }
        }
    }
}
