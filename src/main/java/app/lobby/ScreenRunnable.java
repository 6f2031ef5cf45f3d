package app.lobby;

/** Posted after settings or data arrive: kind 0 redraws the screen with what it now holds. */
public final class ScreenRunnable implements Runnable {
    public final GameScreen screen;
    public final int kind;

    public ScreenRunnable(GameScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.screen.isAttachedToWindow()) {
            this.screen.refreshDisplay(false);
        }
    }
}
