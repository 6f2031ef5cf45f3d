/*
 * Reacts to window insets for nine different views, choosing the view and the reaction by kind and
 * casting target to match. Each case null-checks both arguments, updates its view from the display
 * cutout or the IME bottom inset, and returns the incoming insets unchanged. Kinds 2 and 6
 * relayout only when the stored IME height changes. The others act on every dispatch, the last one
 * unless suppressLayout is set.
 */
package app.lobby;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener2 implements View.OnApplyWindowInsetsListener {
    public final int kind;
    /**
     * Its type follows kind: 0 NetworkErrorBanner, 1 LoginView, 2 ReportDialogView, 3
     * AllianceView, 4 FriendCircleView, 5 InlineEditOverlay, 6 ClubCenterView, 7 ClubProfileView,
     * and any other kind SupportChatView.
     */
    public final Object target;

    public InsetsListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.kind) {
            case 0:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                ((NetworkErrorBanner) this.target).layoutCard();
                return windowInsets;
            case 1:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                // Cutouts are read only on API 28 and later; on older devices scrollOffset keeps
                // its previous value and only a relayout is requested.
                if (Build.VERSION.SDK_INT >= 28) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        UiCompat.readLeftInset(cutout);
                    }
                    LoginView loginView = (LoginView) this.target;
                    loginView.getClass();
                    DisplayCutout cutout2 = windowInsets.getDisplayCutout();
                    // scrollOffset takes the cutout's right safe inset, or 0 when the window has
                    // no cutout.
                    loginView.scrollOffset = cutout2 != null ? cutout2.getSafeInsetRight() : 0;
                    DisplayCutout cutout3 = windowInsets.getDisplayCutout();
                    if (cutout3 != null) {
                        UiCompat.readTopInset(cutout3);
                    }
                    DisplayCutout cutout4 = windowInsets.getDisplayCutout();
                    if (cutout4 != null) {
                        UiCompat.readBottomInset(cutout4);
                    }
                }
                ((LoginView) this.target).requestLayout();
                return windowInsets;
            case 2:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                int imeBottom = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
                ReportDialogView reportDialogView = (ReportDialogView) this.target;
                // Comparing first means a repeated dispatch with the same keyboard height does
                // nothing. Example: a keyboard opening at 840 px stores 840, requests a relayout
                // and posts a ScrollResetTask carrying 840; a second dispatch of 840 is ignored.
                if (reportDialogView.imeHeight != imeBottom) {
                    reportDialogView.imeHeight = imeBottom;
                    reportDialogView.requestLayout();
                    reportDialogView.post(new ScrollResetTask(imeBottom, reportDialogView, 1));
                }
                return windowInsets;
            case 3:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                CompatUtils.readBottomInset(windowInsets.getInsets(WindowInsets.Type.ime()));
                // Cases 3 to 5 hand no inset value to their view; each only asks it to recompute
                // its scale.
                AllianceView allianceView = (AllianceView) this.target;
                allianceView.getClass();
                allianceView.updateScale();
                return windowInsets;
            case 4:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                CompatUtils.readBottomInset(windowInsets.getInsets(WindowInsets.Type.ime()));
                FriendCircleView friendCircleView = (FriendCircleView) this.target;
                friendCircleView.getClass();
                friendCircleView.updateScale();
                return windowInsets;
            case 5:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                CompatUtils.readBottomInset(windowInsets.getInsets(WindowInsets.Type.ime()));
                InlineEditOverlay inlineEditOverlay = (InlineEditOverlay) this.target;
                inlineEditOverlay.getClass();
                inlineEditOverlay.updatePanelScale();
                return windowInsets;
            case 6:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                int clubImeBottom = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
                ClubCenterView clubCenterView = (ClubCenterView) this.target;
                // The IME bottom is kept in the field named state, and layout is requested only
                // when the new value differs from it.
                if (clubImeBottom != clubCenterView.state) {
                    clubCenterView.state = clubImeBottom;
                    clubCenterView.requestLayout();
                }
                return windowInsets;
            case 7:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                int profileImeBottom = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
                ClubProfileView clubProfileView = (ClubProfileView) this.target;
                // Unlike kinds 2 and 6, the profile view stores the value and rescales on every
                // dispatch, changed or not.
                clubProfileView.insetBottom = profileImeBottom;
                clubProfileView.updateLayoutScale();
                return windowInsets;
            default:
                GameUtils.checkParameterNotNull(view, "<unused var>");
                GameUtils.checkParameterNotNull(windowInsets, "insets");
                float f = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
                SupportChatView supportChatView = (SupportChatView) this.target;
                // While suppressLayout is set, the keyboard height is ignored entirely and is not
                // stored for later.
                if (!supportChatView.suppressLayout) {
                    supportChatView.animateReveal(f, true);
                }
                return windowInsets;
        }
    }
}
