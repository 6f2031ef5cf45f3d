package app.lobby;

import android.view.View;

/** Redraws a table once per frame while its animation runs; removed from the view to stop. */
public final class FrameRunnable implements Runnable {
    public final View view;
    public boolean running = true;

    public FrameRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!this.running || !this.view.isAttachedToWindow()) return;
        this.view.invalidate();
        this.view.postOnAnimation(this);
    }
}
