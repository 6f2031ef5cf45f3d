/*
 * A Runnable that runs one of two deferred updates on a ClubLobbyView. Kind 0 refreshes
 * mascotView's blur background if that view exists, and any other kind refreshes the header only
 * while the target is still attached.
 */
package app.lobby;

public final class DeferredAction9 implements Runnable {
    public final ClubLobbyView target;
    public final int kind;

    public DeferredAction9(int kind, ClubLobbyView target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DeskSwitchView deskSwitchView = this.target.mascotView;
                if (deskSwitchView != null) {
                    deskSwitchView.updateBlurBackground();
                    return;
                }
                return;
            default:
                if (this.target.attached) {
                    this.target.refreshHeader();
                    return;
                }
                return;
        }
    }
}
