package app.lobby;

import com.obnevio.chesslobby.MainActivity;

/**
 * Brings the table effects in line with the bundled manifest through the activity's
 * EffectTableLoader (audioDecoderHolder). Kind 2 runs on the main thread, at start-up and as the
 * retry that DispatchTask2 kind 6 schedules after an error, and starts a worker thread running
 * kind 3: the load itself. Progress reaches the loading view through ActionLambda kind 14
 * (DispatchTask2 kind 7) and an error through DispatchTask2 kind 6, which shows it and schedules
 * the next try. Both drop results of a loader the activity has since replaced.
 */
public final class EffectsDownloadTask implements Runnable {
    public final MainActivity activity;
    public final EffectTableLoader loader;
    public final LoadingProgressView view;
    public final int kind;

    public EffectsDownloadTask(MainActivity activity, EffectTableLoader loader, LoadingProgressView view, int kind) {
        this.activity = activity;
        this.loader = loader;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 2) {
            // A closing activity or a replaced loader starts no new try.
            if (this.activity.isFinishing() || this.activity.isDestroyed() || this.activity.audioDecoderHolder != this.loader) {
                return;
            }
            Thread thread = new Thread(new EffectsDownloadTask(this.activity, this.loader, this.view, 3), "table-effects");
            // A daemon thread does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
            return;
        }
        try {
            this.loader.loadEffects(new ActionLambda(this.activity, this.loader, this.view, 14));
        } catch (Exception error) {
            this.activity.runOnUiThread(new DispatchTask2(this.activity, this.loader, error, this.view, 6));
        }
    }
}
