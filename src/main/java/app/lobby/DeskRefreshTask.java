package app.lobby;

/**
 * Refreshes the blurred background the desk switch shows through. Both branches do the same, so
 * mode does not change behaviour.
 */
public final class DeskRefreshTask implements Runnable {

    public final int mode;
    public final DeskSwitchView view;

    public DeskRefreshTask(DeskSwitchView deskSwitchView, int mode) {
        this.mode = mode;
        this.view = deskSwitchView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.updateBlurBackground();
                return;
            default:
                this.view.updateBlurBackground();
                return;
        }
    }
}
