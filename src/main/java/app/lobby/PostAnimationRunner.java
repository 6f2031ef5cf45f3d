/*
 * Runnable for a NetworkErrorBanner with two steps chosen by type. Type 0 fades the banner card
 * out while sliding it down and schedules type 1 as the animation's end action; type 1 removes the
 * banner.
 */
package app.lobby;

import android.view.View;

public final class PostAnimationRunner implements Runnable {
    public final int type;
    public final NetworkErrorBanner owner;

    public PostAnimationRunner(NetworkErrorBanner networkErrorBanner, int i) {
        this.type = i;
        this.owner = networkErrorBanner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                NetworkErrorBanner networkErrorBanner = this.owner;
                // A banner that is already dismissed is left alone, so a second fade never starts.
                if (!networkErrorBanner.dismissed) {
                    View view = networkErrorBanner.card;
                    // Cancelling the running animation makes the fade start from the card's
                    // current alpha and position.
                    view.animate().cancel();
                    // The slide distance is 5 times the banner's scale, for example 10 at scale 2,
                    // over 140 ms.
                    view.animate().alpha(0.0f).translationY(5.0f * networkErrorBanner.scale).setDuration(140).withEndAction(new PostAnimationRunner(networkErrorBanner, 1)).start();
                    return;
                }
                return;
            default:
                this.owner.remove();
                return;
        }
    }
}
