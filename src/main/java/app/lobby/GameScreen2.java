package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The give-up-hu confirmation (确认弃胡) of a word-cards round: a full-screen dialog drawn by
 * ConfirmDialogView over a blurred capture of the table. The rule text depends on strictMode and
 * autoPass; confirming tells dismissListener.
 */
public final class GameScreen2 extends Dialog {
    /** Told when the player confirmed. */
    public interface Listener {
        void onDismissed();
    }

    public final boolean strictMode;
    public final boolean autoPass;
    public final Bitmap blurredBackground;
    public final Path topPath;
    public final Path bottomPath;
    public final Listener dismissListener;

    public GameScreen2(Context context, boolean strictMode, boolean autoPass, Bitmap blurredBackground, Path topPath, Path bottomPath, Listener dismissListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.strictMode = strictMode;
        this.autoPass = autoPass;
        this.blurredBackground = blurredBackground;
        this.topPath = topPath;
        this.bottomPath = bottomPath;
        this.dismissListener = dismissListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ConfirmDialogView(this), new ViewGroup.LayoutParams(-1, -1));
    }
}
