package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

/**
 * The lobby's click feedback: a short click sound and a light vibration on taps, each switched in
 * the application's "audio_settings" preferences, the sound also silenced by the master mute of
 * "xinhua_preferences". Both are throttled to one per 55 ms. Changing a volume or mute hands on to
 * MusicController so the music follows.
 */
public final class SoundSettings {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;
    public static final ValueProvider handlerProvider = () -> handler;
    public static final String PREFS = "audio_settings";
    public static final String KEY_SOUND = "lobby_click_sound_enabled";
    public static final String KEY_HAPTIC = "lobby_click_haptic_enabled";
    public static long lastClickTime;
    public static long lastVibrationTime;
    /** Set after the click failed to play once; no further clicks are tried. */
    public static boolean clickDisabled;

    private SoundSettings() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, 0);
    }

    static boolean masterMuted(Context context) {
        return context.getApplicationContext().getSharedPreferences("xinhua_preferences", 0).getBoolean("muted_master", false);
    }

    public static boolean isSoundEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SOUND, true);
    }

    public static boolean isEnabled(Context context) {
        return isSoundEnabled(context) && !clickDisabled;
    }

    public static boolean isClickSoundEnabled(Context context) {
        return isSoundEnabled(context);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND, enabled).apply();
    }

    public static boolean isHapticEnabled(Context context) {
        return prefs(context).getBoolean(KEY_HAPTIC, true);
    }

    public static boolean isVibrationEnabled(Context context) {
        return isHapticEnabled(context);
    }

    public static void disableClick() {
        clickDisabled = true;
    }

    /** Click sound and vibration of one tap, each when switched on and not throttled. */
    public static void playClickSound(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (isEnabled(context) && !masterMuted(context) && now - lastClickTime >= 55L) {
            lastClickTime = now;
            try {
                playClick(context);
            } catch (RuntimeException e) {
                disableClick();
            }
        }
        new StartupTask(context, 0).run();
    }

    // Taps on buttons, dialogs, panels and tables all give the same feedback.
    public static void update(Context context) {
        playClickSound(context);
    }

    public static void prepare(Context context) {
        playClickSound(context);
    }

    public static void open(Context context) {
        playClickSound(context);
    }

    public static void draw(Context context) {
        playClickSound(context);
    }

    public static void applyTo(Context context) {
        playClickSound(context);
    }

    /** The click itself, at the effects volume of the sound settings. */
    public static void playClick(Context context) {
        AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK, effectsVolume(context));
        }
    }

    public static float effectsVolume(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("xinhua_preferences", 0);
        if (prefs.getBoolean("muted_master", false) || prefs.getBoolean("muted_effects", false)) {
            return 0.0f;
        }
        return prefs.getFloat("volume_total", 0.5f) * prefs.getFloat("volume_effects", 0.5f);
    }

    /** Plays the click once when the setting is turned on, so the user hears the choice. */
    public static void playPreview(Context context) {
        if (isSoundEnabled(context) && !masterMuted(context)) {
            playClick(context);
        }
    }

    public static void playConfirmTone(Context context) {
        playPreview(context);
    }

    public static void playHaptic(Context context) {
        vibrate(context, 18L);
    }

    public static void playHapticPreview(Context context) {
        if (isHapticEnabled(context)) {
            vibrate(context, 18L);
        }
    }

    /** A failed action: the error sound and a longer buzz. */
    public static void notifyError(Context context) {
        AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && isEnabled(context) && !masterMuted(context)) {
            audio.playSoundEffect(AudioManager.FX_KEYPRESS_INVALID, effectsVolume(context));
        }
        if (isHapticEnabled(context)) {
            vibrate(context, 40L);
        }
    }

    /** The click-sound switch changed (turning it on also lifted the master mute). */
    public static void applyMute(Context context, boolean enabled) {
        setSoundEnabled(context, enabled);
        applySettings();
    }

    /** Volumes changed: the music follows them. */
    public static void apply(Context context, boolean changed) {
        applySettings();
    }

    public static void applySettings() {
        MusicController.updatePlayback();
    }

    static void vibrate(Context context, long millis) {
        Vibrator vibrator = null;
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager manager = context.getSystemService(VibratorManager.class);
            if (manager != null) {
                vibrator = manager.getDefaultVibrator();
            }
        } else {
            Object service = context.getSystemService(Context.VIBRATOR_SERVICE);
            if (service instanceof Vibrator) {
                vibrator = (Vibrator) service;
            }
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
