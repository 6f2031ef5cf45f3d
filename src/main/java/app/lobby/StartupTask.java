/*
 * Runs one of several startup or UI jobs, chosen by kind, using the stored Context. The jobs are a
 * throttled haptic click, warming TicketBitmapCache with two bitmaps, handing baseline-profile
 * installation to a background executor, and loading two assets that are posted as an ImagePair to
 * Registry's handler. Kind 2 only re-runs this class with kind 3 on another thread.
 */
package app.lobby;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                Handler handler = SoundSettings.handler;
                // Nothing happens when vibration is disabled in SoundSettings. The shared
                // lastVibrationTime is advanced once the throttle passes, even if no vibrator is
                // then found.
                if (SoundSettings.isVibrationEnabled(context)) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Throttle haptic feedback to one pulse per 55 ms.
                    if (elapsedRealtime - SoundSettings.lastVibrationTime >= 55) {
                        SoundSettings.lastVibrationTime = elapsedRealtime;
                        Vibrator vibrator = null;
                        // API 31 and later get the default vibrator through VibratorManager. Older
                        // releases use the legacy vibrator service and accept it only if it is
                        // actually a Vibrator.
                        if (Build.VERSION.SDK_INT >= 31) {
                            VibratorManager vibratorManager = (VibratorManager) context.getSystemService(VibratorManager.class);
                            if (vibratorManager != null) {
                                vibrator = vibratorManager.getDefaultVibrator();
                            }
                        } else {
                            Object systemService = context.getSystemService("vibrator");
                            if (systemService instanceof Vibrator) {
                                vibrator = (Vibrator) systemService;
                            }
                        }
                        if (vibrator != null && vibrator.hasVibrator()) {
                            // API 29 and later use the predefined click effect. Older devices get
                            // a 20 ms one-shot at amplitude 85, or -1 (the platform default
                            // amplitude) when amplitude cannot be controlled.
                            if (Build.VERSION.SDK_INT >= 29) {
                                vibrator.vibrate(CompatUtils.createClickVibration());
                                return;
                            } else {
                                vibrator.vibrate(VibrationEffect.createOneShot(20L, vibrator.hasAmplitudeControl() ? 85 : -1));
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                TicketBitmapCache cache = TicketBitmapCache.instance;
                try {
                    cache.loadTicketBitmap(context, "panel");
                    cache.loadTicketBitmap(context, "download-qr");
                } catch (Throwable e) {
                    ResultSupport.toFailure(e);
                }
                return;
            case 2:
                // The executor keeps no core threads and runs at most one, so the kind 3 job runs
                // on a worker thread instead of the caller's.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(context, 3));
                return;
            case 3:
                AppUtils.installBaselineProfile(context, new InlineExecutor(), AppUtils.configHolder, false);
                return;
            default:
                // Both assets are loaded on the current thread. Only the resulting ImagePair is
                // handed to Registry.handler, wrapped in a LayoutRunnable of kind 8.
                ImagePair imagePair = new ImagePair(Registry.loadAsset(context, "wordcards/guochao/action-cues.png"), Registry.loadAsset(context, "matchmaking/fonts/chi-chooser-kai.png"));
                Registry.handler.post(new LayoutRunnable(8, imagePair));
                return;
        }
    }
}
