/*
 * Applies one selection change to a ClubRegisterView when posted. It moves the selection marker to
 * the chosen row and fades each row between its header and its content. A token that no longer
 * matches the view's activeToken makes the run a no-op, so stale posts are ignored.
 */
package app.lobby;

import android.view.View;

public final class PanelSlideAnimator implements Runnable {
    public final long token;
    public final ClubRegisterView panel;
    public final boolean clearBackground;
    public final int index;
    public final boolean animated;

    public PanelSlideAnimator(long j, ClubRegisterView clubRegisterView, boolean z, int i, boolean z2) {
        this.token = j;
        this.panel = clubRegisterView;
        this.clearBackground = z;
        this.index = i;
        this.animated = z2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float fScaled;
        ClubRegisterView clubRegisterView = this.panel;
        if (this.token == clubRegisterView.activeToken) {
            if (this.clearBackground) {
                View view = clubRegisterView.backgroundView;
                if (view != null) {
                    view.setBackground(null);
                }
            }
            View view2 = clubRegisterView.selectionView;
            int i = this.index;
            boolean z = this.animated;
            if (view2 != null) {
                // Rows are 104 units apart before scaling: index 2 targets scaled(208).
                fScaled = clubRegisterView.scaled(i * 104);
                // Cancelling first keeps an older slide from finishing over the new position.
                view2.animate().cancel();
                if (z) {
                    view2.animate().translationY(fScaled).setDuration(clubRegisterView.animDuration).setInterpolator(clubRegisterView.interpolator).start();
                } else {
                    view2.setTranslationY(fScaled);
                }
            }
            int position = 0;
            for (Object obj : clubRegisterView.seatRows) {
                int i2 = position + 1;
                if (position < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
                PanelState panelState = (PanelState) obj;
                boolean m = position == i;
                // When animating, rows already in the right state are skipped so their fades do
                // not restart; without animation every row is set.
                if (!z || m != panelState.expanded) {
                    panelState.expanded = m;
                    // The chosen row hides its header and shows its content; every other row does
                    // the opposite.
                    float f = m ? 0.0f : 1.0f;
                    ClubRegisterView.fadeCard(z, clubRegisterView, panelState.header, f);
                    float f2 = m ? 1.0f : 0.0f;
                    ClubRegisterView.fadeCard(z, clubRegisterView, panelState.content, f2);
                }
                position = i2;
            }
        }
    }
}
