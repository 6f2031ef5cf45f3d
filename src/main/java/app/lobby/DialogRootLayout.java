package app.lobby;

import android.content.Context;

/**
 * Full-screen root of the styled avatar crop dialog: AmountKeypad's variant 0, which lays its
 * first child, the card, out at the 420x430 design size scaled to fit and centred.
 */
public final class DialogRootLayout extends AmountKeypad {
    public DialogRootLayout(Context context, int variant) {
        super(context, variant);
    }
}
