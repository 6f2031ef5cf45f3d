/*
 * Runnable whose kind picks the action. 0 titles a presenter with a sign-out disconnect message,
 * and 1 reports a ConnectionResult with code 4 to a GameService's connection listener.
 */
package app.lobby;

public final class LobbyTask implements Runnable {

    public final int kind;
    public final Object target;

    public LobbyTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Sets kind 2 and keeps only the path; the cancel argument is not stored.
     */
    public LobbyTask(CancelLifecycleCallback cancel, ColoredPath path) {
        this.kind = 2;
        this.target = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                // target must be a CardStyleTable whose value is a ClientInfo.
                Presenter presenter = ((ClientInfo) ((CardStyleTable) target).value).presenter;
                // The title is the presenter's class name followed by the fixed text.
                presenter.setTitle(presenter.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            case 1:
                GameService gameService = (GameService) target;
                gameService.connectionListener.onConnectionResult(new ConnectionResult(4));
                break;
            default:
                // Throwing null raises a NullPointerException for every kind other than 0 and 1.
                throw null;
        }
    }
}
