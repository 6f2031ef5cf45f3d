/*
 * Shows one room in a full-screen dialog whose content, a ReportDialogView, is created in
 * onCreate. Alongside it the dialog holds the room id, history, selection sets and a busy flag. A
 * back press first closes a confirmation overlay if one is showing and only later closes the
 * dialog. Each window focus change reports the selection to the listener.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class RoomDialog extends Dialog {
    public static final int stable;
    public final Bitmap background;
    public boolean busy;
    public String pendingText;
    public final Path clipPath;
    public final int accentColor;
    public ReportDialogView contentView;
    public final Path borderPath;
    public final int backgroundColor;
    public final String titleText;
    public final Transformer2 listener;
    public final int textColor;
    public final String roomId;
    public String sessionId;
    public final LinkedHashSet selectedItems;
    /**
     * Starts with the single item 2 rather than empty.
     */
    public final Set hiddenItems;
    public final ArrayList history;
    public final int variant;

    static {
        stable = 0;
    }

    public RoomDialog(Context context, String room, int variant, ArrayList history, Bitmap background, Path clipPath, Path borderPath, Transformer2 listener) {
        super(context);
        GameUtils.checkParameterNotNull(room, "room");
        this.roomId = room;
        this.variant = variant;
        this.history = history;
        this.background = background;
        this.clipPath = clipPath;
        this.borderPath = borderPath;
        this.listener = listener;
        this.titleText = AccountWallet.instance.ownerId;
        this.selectedItems = new LinkedHashSet();
        this.hiddenItems = SetOps.linkedSetOf(new Integer[]{2});
        // Each dialog gets a fresh random session id. The field is not final, so it can be
        // replaced later.
        String string = UUID.randomUUID().toString();
        GameUtils.checkNotNullExpression(string, "toString(...)");
        this.sessionId = string;
        this.backgroundColor = -14270661;
        this.accentColor = -10455186;
        this.textColor = -5683133;
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        // Back presses are ignored entirely while busy.
        if (this.busy) {
            return;
        }
        ReportDialogView reportDialogView = this.contentView;
        if (reportDialogView != null) {
            ReportNoticeView reportNoticeView = reportDialogView.confirmOverlay;
            if (reportNoticeView != null) {
                // With unsaved changes, the back press goes to state.dismiss. Otherwise the
                // overlay is removed, the field is cleared and the panel's accessibility is reset
                // to auto (0), so the next back press reaches the default handling.
                if (reportDialogView.dirty) {
                    reportDialogView.state.dismiss();
                    return;
                }
                if (reportNoticeView != null) {
                    reportDialogView.removeView(reportNoticeView);
                }
                reportDialogView.confirmOverlay = null;
                reportDialogView.panel.setImportantForAccessibility(0);
                return;
            }
        }
        // Reached when onCreate has not yet built the content view or when no overlay is showing.
        super.onBackPressed();
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            // Gives the window a transparent background; clearing flag 2 (FLAG_DIM_BEHIND) below
            // removes the dimming behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.clearFlags(2);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            // 19 combines SOFT_INPUT_ADJUST_RESIZE with SOFT_INPUT_STATE_ALWAYS_HIDDEN.
            window3.setSoftInputMode(19);
        }
        Window window4 = getWindow();
        if (window4 != null) {
            View decorView = window4.getDecorView();
            if (decorView != null) {
                // 5894 requests immersive sticky full screen, hiding the status and navigation
                // bars and laying out stably across the whole screen.
                decorView.setSystemUiVisibility(5894);
            }
        }
        setCanceledOnTouchOutside(false);
        ReportDialogView reportDialogView = new ReportDialogView(this);
        this.contentView = reportDialogView;
        setContentView(reportDialogView);
    }

    @Override // android.app.Dialog
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Both -1 values are MATCH_PARENT. The layout is applied in onStart, after the window
            // is set up, so the dialog fills the screen.
            window.setLayout(-1, -1);
        }
    }

    @Override // android.app.Dialog, android.view.Window.Callback
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // The listener receives a set built from the selection when the window is focused and not
        // busy, and an empty set when focus is lost or work is running.
        this.listener.transform((!z || this.busy) ? EmptySet.instance : Lists.toSet(this.selectedItems));
    }
}
