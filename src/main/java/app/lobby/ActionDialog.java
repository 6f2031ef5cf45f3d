package app.lobby;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog a word-cards result card is shown in. cardIndex is the card it shows; the card art
 * loaded once is kept in cachedResources for every later dialog.
 */
public class ActionDialog extends Dialog {
    public static CardResources cachedResources;

    public int cardIndex;

    public ActionDialog(Context context) {
        super(context);
    }
}
