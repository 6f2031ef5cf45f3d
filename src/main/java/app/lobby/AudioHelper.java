/*
 * Keeps one shared background music AudioTrack playing for the attached room and lowers its volume
 * while registered voices, phrases or a timed duck are active. attach binds a room and its
 * preferences, while setVoicePlaying and extendDuck change the ducking state, and each of these
 * then calls updatePlayback. updatePlayback requests audio focus, queues a track load on the
 * single background executor when no track exists, and otherwise posts a fade from the current
 * volume toward computeVolume. All state is static, and every method that checks the looper
 * requires the main thread.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the single shared background music track and lowers it while voices or phrases play.
 */
public abstract class AudioHelper {
    /**
     * Fixed factor that computeVolume multiplies on top of the user's total and music levels.
     */
    private static final float HALL_MUSIC_VOLUME = 0.6f;

    public static Context appContext;
    public static SharedPreferences prefs;
    public static GameRoomType config;
    public static int sessionId;
    /**
     * attach(null) releases and clears this; while it is null, updatePlayback queues a load
     * instead of playing.
     */
    public static AudioTrack musicTrack;
    /**
     * Stops a second load from being queued while one is pending; attach(null) clears it.
     */
    public static boolean trackStarting;
    public static AudioFocusRequest focusRequest;
    /**
     * While false, updatePlayback pauses the music and gives up focus; nothing in this class sets
     * it.
     */
    public static boolean active;
    public static boolean hasFocus;
    /**
     * Keeps the music paused while focus is kept; attach resets it to false on a room change.
     */
    public static boolean paused;
    /**
     * Level that each new fade starts from; it is set to 0 when a stopped track is restarted.
     */
    public static float currentVolume;
    public static long lastFadeTime;
    public static float fadeFrom;
    public static float fadeTo;
    /**
     * updatePlayback sets this to 450 ms when no voices are registered and 60 ms otherwise.
     */
    public static long fadeDuration = 320;
    /**
     * Extra multiplier in computeVolume; abandonFocus resets it to 1.
     */
    public static float volumeScale = 1f;
    /**
     * Uptime in ms until which computeVolume applies the light 0.65 duck.
     */
    public static long duckUntil;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(17));
    /**
     * Identity-based sets track requesters by reference, not equals; phrases only holds
     * ChatBubbleOverlay requesters.
     */
    public static final Set voices = Collections.newSetFromMap(new IdentityHashMap());
    public static final Set phrases = Collections.newSetFromMap(new IdentityHashMap());
    /**
     * Per-MediaPlayer fade state with weak keys, so entries are dropped once a player is no longer
     * referenced.
     */
    public static final WeakHashMap volumeMap = new WeakHashMap();
    public static final PreferenceChangeListener2 prefsListener = new PreferenceChangeListener2();
    public static final Task2 fadeInTask = new Task2(1);
    public static final DelayedActionRunnable duckTask = new DelayedActionRunnable(2);
    public static final AudioFocusHandler focusListener = new AudioFocusHandler();

    /**
     * Registers or unregisters a requester that lowers the music. A duplicate add or an unknown
     * remove leaves changed false, so playback is not recomputed, though an Action requester is
     * still called on every playing=true call.
     */
    public static void setVoicePlaying(Object requester, boolean playing) {
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        // Snapshot taken before the sets change, so the switch between no phrases and some phrases
        // can be detected below.
        boolean hadPhrases = !phrases.isEmpty();
        boolean changed = playing
                ? voices.add(requester)
                : voices.remove(requester);

        if (requester instanceof ChatBubbleOverlay) {
            if (playing) {
                phrases.add(requester);
            } else {
                phrases.remove(requester);
            }
        }

        if (playing && requester instanceof Action callback) {
            callback.perform();
        }

        // Voices react to phrases starting or stopping, so let them update.
        if (hadPhrases != !phrases.isEmpty()) {
            // Iterates over a copy so a callback that adds or removes voices does not disturb the
            // loop.
            for (Object listener : voices.toArray()) {
                if (listener instanceof Action callback) {
                    callback.perform();
                }
            }
        }
        if (changed) {
            updatePlayback();
        }
    }

    /**
     * Binds the helper to a room, or with null tears playback down; main thread only. On a room
     * change the preference listener moves to the new room's file, every Action voice is called
     * back and all voices and the duck are cleared.
     */
    public static void attach(Context host, GameRoomType room) {
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        appContext = host.getApplicationContext();
        SharedPreferences appPrefs = host.getSharedPreferences("xinhua_preferences", Context.MODE_PRIVATE);
        // Seeds a 0.4 music level in the global file on first run.
        if (!appPrefs.contains("volume_music")) {
            appPrefs.edit().putFloat("volume_music", 0.4f).apply();
        }

        // Re-attaching the same room skips this reset and only refreshes playback.
        if (config != room) {
            SharedPreferences oldPrefs = prefs;
            PreferenceChangeListener2 listener = prefsListener;
            if (oldPrefs != null) {
                oldPrefs.unregisterOnSharedPreferenceChangeListener(listener);
            }

            config = room;
            phrases.clear();

            // Phrases are already cleared here, so Action voices are called back before the voice
            // set itself is emptied.
            for (Object requester : voices.toArray()) {
                if (requester instanceof Action callback) {
                    callback.perform();
                }
            }
            voices.clear();
            duckUntil = 0;
            mainHandler.removeCallbacks(duckTask);
            prefs = room == null
                    ? null
                    : host.getSharedPreferences(room.prefsName, Context.MODE_PRIVATE);
            SharedPreferences activePrefs = prefs;
            if (activePrefs != null) {
                // Persistent rooms use the "volume_*" key names and others the short names,
                // matching computeVolume.
                String musicKey = room != null && room.persistent
                        ? "volume_music"
                        : "music";
                if (!activePrefs.contains(musicKey)) {
                    activePrefs.edit().putFloat(musicKey, 0.4f).apply();
                }
                activePrefs.registerOnSharedPreferenceChangeListener(listener);
            }
            paused = false;
        }

        if (room == null) {
            // Any load task already queued carries the previous sessionId.
            sessionId++;
            trackStarting = false;
            pauseMusic();
            AudioTrack ownedTrack = musicTrack;
            if (ownedTrack != null) {
                ownedTrack.release();
            }
            musicTrack = null;
            abandonFocus();
            return;
        }

        updatePlayback();
    }

    /**
     * Applies the light duck for at least delayMs from now, keeping the later end time: an end at
     * uptime 5000 and a call at 4000 with 500 ms keeps 5000. Does nothing without a room.
     */
    public static void extendDuck(long delayMs) {
        if (config == null) {
            return;
        }

        duckUntil = Math.max(duckUntil, SystemClock.uptimeMillis() + delayMs);
        mainHandler.removeCallbacks(duckTask);
        mainHandler.postAtTime(duckTask, duckUntil);
        updatePlayback();
    }

    /**
     * Fades a player toward requestedVolume clamped to 0..1 and cut to 40% while any phrase plays,
     * so 0.8 becomes 0.32. On the first call for a player, the level is set at once and recorded.
     */
    public static void setPlayerVolume(MediaPlayer player, float requestedVolume) {
        if (player == null) {
            return;
        }

        float clamped = CommonUtils2.clampFloat(requestedVolume, 0f, 1f);
        if (!phrases.isEmpty()) {
            clamped *= 0.4f;
        }

        FlingState state = (FlingState) volumeMap.get(player);
        if (state == null) {
            player.setVolume(clamped, clamped);
            state = new FlingState();
            state.velocityX = clamped;
            state.velocityY = clamped;
            volumeMap.put(player, state);
            return;
        }
        // Repeating the last target, within 0.0001, leaves any running fade alone.
        if (Math.abs(state.velocityY - clamped) < 0.0001f) {
            return;
        }

        if (state.pendingAction != null) {
            mainHandler.removeCallbacks(state.pendingAction);
        }
        state.velocityY = clamped;

        long startedAt = SystemClock.uptimeMillis();
        long durationMs = phrases.isEmpty() ? 280 : 70;
        // Replaces the previous fade with one from velocityX to the new target, over 280 ms, or 70
        // ms while phrases play.
        mainHandler.post(state.pendingAction = new VolumeFadeTask(
                new WeakReference(player),
                state,
                startedAt,
                durationMs,
                state.velocityX,
                clamped
        ));
    }

    /**
     * Returns total × music × 0.6 × duck × volumeScale, or 0 without a room or preferences or when
     * either mute flag is set. With defaults 0.5 and 0.4 and no duck this is 0.12; during a phrase
     * it is 0.024.
     */
    public static float computeVolume() {
        GameRoomType room = config;
        if (room == null || prefs == null) {
            return 0f;
        }

        boolean persistent = room.persistent;
        String mutedKey = persistent
                ? "muted_music"
                : "musicMuted";
        String muteMasterKey = persistent
                ? "muted_master"
                : "masterMuted";
        if (prefs.getBoolean(muteMasterKey, false) || prefs.getBoolean(mutedKey, false)) {
            return 0f;
        }

        String totalKey = persistent
                ? "volume_total"
                : "total";
        String musicKey = persistent
                ? "volume_music"
                : "music";
        float total = CommonUtils2.clampFloat(prefs.getFloat(totalKey, 0.5f), 0f, 1f);
        float music = CommonUtils2.clampFloat(prefs.getFloat(musicKey, 0.4f), 0f, 1f);
        // Phrases duck the music most, then voices, then a recent duck request.
        float relativeDuck;
        if (!phrases.isEmpty()) {
            relativeDuck = 0.2f;
        } else if (!voices.isEmpty()) {
            relativeDuck = 0.28f;
        } else if (SystemClock.uptimeMillis() < duckUntil) {
            relativeDuck = 0.65f;
        } else {
            relativeDuck = 1f;
        }

        return total * music * HALL_MUSIC_VOLUME * relativeDuck * volumeScale;
    }

    public static void updatePlayback() {
        if (config == null || !active || computeVolume() <= 0f) {
            pauseMusic();
            abandonFocus();
            return;
        }
        if (paused) {
            pauseMusic();
            return;
        }
        // Focus is requested once, until abandonFocus clears the request; a denied request leaves
        // hasFocus false and keeps the music paused.
        if (focusRequest == null) {
            Object service = appContext == null ? null : appContext.getSystemService("audio");
            AudioManager audioManager = service instanceof AudioManager ? (AudioManager) service : null;
            // Without an AudioManager this call does nothing more.
            if (audioManager == null) {
                return;
            }

            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setOnAudioFocusChangeListener(focusListener, mainHandler)
                    .build();
            hasFocus = audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        if (!hasFocus) {
            pauseMusic();
            return;
        }

        AudioTrack ownedTrack = musicTrack;
        if (ownedTrack == null) {
            if (trackStarting || appContext == null) {
                return;
            }
            int activeSession = sessionId;
            trackStarting = true;
            Context host = appContext;
            executor.execute(new MusicLoadTask(host, activeSession, 0));
            return;
        }

        // A track that is not playing restarts from silence, so the fade ramps up instead of
        // jumping.
        if (ownedTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            currentVolume = 0f;
            ownedTrack.setVolume(0f);
            ownedTrack.play();
        }

        // Removing the pending fade first leaves only one fadeInTask scheduled.
        mainHandler.removeCallbacks(fadeInTask);
        fadeFrom = currentVolume;
        fadeTo = computeVolume();
        lastFadeTime = SystemClock.uptimeMillis();
        fadeDuration = voices.isEmpty() ? 450 : 60;
        mainHandler.post(fadeInTask);
    }

    /**
     * Stops the fade and pauses a playing track, keeping the track and focus.
     */
    public static void pauseMusic() {
        mainHandler.removeCallbacks(fadeInTask);
        AudioTrack ownedTrack = musicTrack;
        if (ownedTrack != null && ownedTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            ownedTrack.pause();
        }
    }

    /**
     * Clears the request, hasFocus and volumeScale even when no AudioManager is found, so the next
     * updatePlayback requests focus again.
     */
    public static void abandonFocus() {
        Object service = appContext == null ? null : appContext.getSystemService("audio");
        AudioManager audioManager = service instanceof AudioManager ? (AudioManager) service : null;
        if (focusRequest != null && audioManager != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        focusRequest = null;
        hasFocus = false;
        volumeScale = 1f;
    }
}
