/*
 * Sends every scroll change of the watched view to GameScreen.updateScrollState and ignores the
 * coordinates; both kinds do the same.
 */
package app.lobby;

import android.view.View;

public final class ScrollChangeListener2 implements View.OnScrollChangeListener {
    public final int kind;
    public final GameScreen target;

    public ScrollChangeListener2(GameScreen gameScreen, int kind) {
        this.kind = kind;
        this.target = gameScreen;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.kind) {
            case 0:
                this.target.updateScrollState();
                break;
            default:
                this.target.updateScrollState();
                break;
        }
    }
}
