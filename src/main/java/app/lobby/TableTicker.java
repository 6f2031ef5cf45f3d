package app.lobby;

import android.view.View;

/** Redraws a table at a fixed interval (the turn clock) until stopped. */
public final class TableTicker implements Runnable {
    public final View table;
    public final long intervalMillis;
    public boolean stopped;

    public TableTicker(View table, long intervalMillis) {
        this.table = table;
        this.intervalMillis = intervalMillis;
    }

    public void start() {
        this.stopped = false;
        this.table.removeCallbacks(this);
        this.table.post(this);
    }

    public void stop() {
        this.stopped = true;
        this.table.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (this.stopped || !this.table.isAttachedToWindow()) return;
        this.table.invalidate();
        this.table.postDelayed(this, this.intervalMillis);
    }
}
