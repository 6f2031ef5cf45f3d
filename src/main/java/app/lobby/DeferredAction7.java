/*
 * Runs one of two deferred actions chosen by kind: kind 0 hands the enabled flag to a Callback2
 * target, and any other kind clears badges on a GameBoardView and may restart its entrance
 * animation.
 */
package app.lobby;

import android.view.View;

/** 延后执行的动作：回传布尔结果，或按需重新播放面板入场动画。 */
public final class DeferredAction7 implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public DeferredAction7(Object target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The flag is boxed for the callback; for kind 0 the target must be a Callback2,
                // or the cast throws ClassCastException.
                Boolean bool = this.enabled;
                ((Callback2) this.target).onResult(bool);
                return;
            default:
                GameBoardView gameBoardView = (GameBoardView) this.target;
                gameBoardView.clearBadges();
                // The entrance replays only when enabled is set and the view is compact, not busy
                // and not dismissed; badges are cleared in every case.
                if (this.enabled && gameBoardView.isCompact && !gameBoardView.busy && !gameBoardView.dismissed) {
                    gameBoardView.animating2 = true;
                    gameBoardView.layoutScores();
                    View contentView = gameBoardView.contentView;
                    if (contentView != null) {
                        // Content is made fully opaque before playEntrance runs.
                        contentView.setAlpha(1.0f);
                    }
                    gameBoardView.playEntrance();
                    return;
                }
                return;
        }
    }
}
