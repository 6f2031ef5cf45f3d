/*
 * Reacts to global layout passes for several overlay views, picking one by the kind given at
 * construction and casting the held layout to that view's class. Several branches measure how far
 * the visible window frame cuts into the view and store that overlap; others rescale the view.
 * Stored values change, and a relayout is requested, only when the new value differs. This keeps
 * the layout pass that follows from looping.
 */
package app.lobby;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final FrameLayout layout;

    public GlobalLayoutHandler(FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.layout = frameLayout;
    }

    @Override
    public final void onGlobalLayout() {
        FrameLayout frameLayout = this.layout;
        int i = this.kind;
        switch (i) {
            case 0:
                Rect rect = new Rect();
                ReportDialogView reportDialogView = (ReportDialogView) frameLayout;
                reportDialogView.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                reportDialogView.getLocationOnScreen(location);
                // Overlap is max height minus the distance from the view's top to the visible
                // frame's bottom. For example, maxHeight 800 with 500 pixels visible below the top
                // gives 300. Negative values are clamped to 0.
                int height = reportDialogView.maxHeight - (rect.bottom - location[1]);
                if (height < 0) {
                    height = 0;
                }
                // Overlaps of a quarter of the view or less are not treated as a keyboard
                int keyboardHeight = (height > reportDialogView.maxHeight / 4 ? 1 : (height == reportDialogView.maxHeight / 4 ? 0 : -1)) > 0 ? height : 0;
                // Example: maxHeight 800 gives a threshold of 200, so an overlap of exactly 200 is
                // stored as 0 and 201 is kept. Only a change triggers the relayout and the posted
                // scroll reset.
                if (reportDialogView.imeHeight != keyboardHeight) {
                    reportDialogView.imeHeight = keyboardHeight;
                    reportDialogView.requestLayout();
                    reportDialogView.post(new ScrollResetTask(keyboardHeight, reportDialogView, 0));
                    return;
                }
                return;
            case 1:
                // On API 30 and above this branch does nothing; below it the view is rescaled on
                // each layout pass.
                if (Build.VERSION.SDK_INT < 30) {
                    Rect allianceRect = new Rect();
                    AllianceView allianceView = (AllianceView) frameLayout;
                    allianceView.getWindowVisibleDisplayFrame(allianceRect);
                    allianceView.getRootView().getHeight();
                    allianceView.updateScale();
                    return;
                }
                return;
            case 2:
                ((FriendCircleView) frameLayout).updateScale();
                return;
            case 3:
                InlineEditOverlay inlineEditOverlay = (InlineEditOverlay) frameLayout;
                inlineEditOverlay.getHeight();
                GameUtils.getVisibleBounds(inlineEditOverlay);
                inlineEditOverlay.updatePanelScale();
                return;
            case 4:
                if (Build.VERSION.SDK_INT < 30) {
                    Rect clubRect = new Rect();
                    ClubCenterView clubCenterView = (ClubCenterView) frameLayout;
                    clubCenterView.getWindowVisibleDisplayFrame(clubRect);
                    int[] clubLocation = new int[2];
                    clubCenterView.getLocationOnScreen(clubLocation);
                    // Same overlap as case 0, but measured against the view's current height and
                    // with no threshold. It is stored in state only when it changes, and API 30
                    // and above skip it.
                    int overlap = clubCenterView.getHeight() - (clubRect.bottom - clubLocation[1]);
                    int clampedOverlap = overlap >= 0 ? overlap : 0;
                    if (clampedOverlap != clubCenterView.state) {
                        clubCenterView.state = clampedOverlap;
                        clubCenterView.requestLayout();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                ClubProfileView clubProfileView = (ClubProfileView) frameLayout;
                // Only modes other than profile are rescaled.
                if (!GameUtils.valuesEqual(clubProfileView.mode, "profile")) {
                    clubProfileView.updateLayoutScale();
                    return;
                }
                return;
            case 6:
                NicknameEditView nicknameEditView = (NicknameEditView) frameLayout;
                // A view that has not been measured yet is skipped, so zero-sized bounds are never
                // stored.
                if (nicknameEditView.getWidth() <= 0 || nicknameEditView.getHeight() <= 0) {
                    return;
                }
                RectF visibleBounds = GameUtils.getVisibleBounds(nicknameEditView);
                // Equal bounds return early. Otherwise they are copied and a relayout is
                // requested; that relayout runs this listener again, which then finds them equal
                // and stops.
                if (GameUtils.valuesEqual(nicknameEditView.lastBounds, visibleBounds)) {
                    return;
                }
                nicknameEditView.lastBounds.set(visibleBounds);
                nicknameEditView.requestLayout();
                return;
            default:
                Rect chatRect = new Rect();
                SupportChatView supportChatView = (SupportChatView) frameLayout;
                supportChatView.getWindowVisibleDisplayFrame(chatRect);
                // Here the overlap is taken from the root view's height rather than the view's own
                // position. At density 2.0 the cutoff is 160 pixels, so an overlap of 160 or less
                // reveals with 0.
                float f = supportChatView.getRootView().getHeight() - chatRect.bottom;
                // Overlaps up to 80dp are ignored
                if (f <= supportChatView.getResources().getDisplayMetrics().density * 80.0f) {
                    f = 0.0f;
                }
                supportChatView.animateReveal(f, true);
                return;
        }
    }
}
