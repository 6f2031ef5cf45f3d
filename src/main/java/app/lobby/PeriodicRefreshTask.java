/*
 * Self-rescheduling poller for a GameDialogs view. Each run does its work and reposts itself on
 * the view's main handler, and it stops as soon as a run finds the view detached. Kind 0 submits
 * an announcement action every 15 seconds, and kind 1 reloads the initial data every 3 seconds.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

public final class PeriodicRefreshTask implements Runnable {

    public final int kind;
    public final GameDialogs view;

    /**
     * The MainActivity argument only selects kind 0 and is not stored.
     */
    public PeriodicRefreshTask(GameDialogs view, MainActivity mainActivity) {
        this.kind = 0;
        this.view = view;
    }

    public PeriodicRefreshTask(GameDialogs view) {
        this.kind = 1;
        this.view = view;

    }
    @Override
    public final void run() {

        switch (kind) {
            case 0:
                if (this.view.isAttachedToWindow()) {
                    AnnouncementStore notifier = this.view.announcementStore;
                    if (notifier != null) {
                        notifier.submit(new ActionHandler3(this.view, 11));
                    }
                    this.view.mainHandler.postDelayed(this, 15000L);
                }
                break;
            default:
            if (this.view.isAttachedToWindow()) {
                // The reload is skipped while the view is read-only or busy, or while any overlay
                // or dialog is open. Rescheduling still happens, so polling picks up again after
                // they close.
                if (!this.view.readOnly && this.view.overlay == null && this.view.confirmDialog == null && this.view.playerDialog == null && !this.view.busy) {
                    this.view.loadInitialData();
                }
                this.view.mainHandler.postDelayed(this, 3000L);
            }
        }


    }
}
