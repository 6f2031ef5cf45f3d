package app.lobby;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The chime of an activity invitation. The sound loads on first use (SoundLoadListener kind 1
 * plays it once loaded); later invitations play the loaded sound, one stream at a time. It stays
 * silent while the lobby sounds are off or the master mute is on.
 */
public final class ActivityInvitationNotifier {
    public static final String ASSET = "matchmaking/audio/match_success.wav";

    public static SoundPool soundPool;
    public static int soundId;
    public static int streamId;
    public static boolean soundLoaded;

    private ActivityInvitationNotifier() {
    }

    public static boolean canPlaySound(Context context) {
        return SoundSettings.isEnabled(context);
    }

    /** Plays the chime, loading it first when needed. */
    public static synchronized void notify(Context context) {
        Context appContext = context.getApplicationContext();
        SoundPool pool = soundPool;
        if (pool != null && soundLoaded) {
            if (canPlaySound(appContext) && !appContext.getSharedPreferences("xinhua_preferences", 0).getBoolean("muted_master", false)) {
                if (streamId != 0) {
                    pool.stop(streamId);
                }
                streamId = pool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
            return;
        }
        if (pool != null) {
            // Still loading: the listener plays it.
            return;
        }
        pool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool = pool;
        pool.setOnLoadCompleteListener(new SoundLoadListener(1, appContext));
        try (AssetFileDescriptor descriptor = appContext.getAssets().openFd(ASSET)) {
            soundId = pool.load(descriptor, 1);
        } catch (Exception e) {
            releaseSound();
        }
    }

    /** Frees the sound; the next invitation loads it again. */
    public static synchronized void releaseSound() {
        SoundPool pool = soundPool;
        soundPool = null;
        soundId = 0;
        streamId = 0;
        soundLoaded = false;
        if (pool != null) {
            pool.release();
        }
    }
}
