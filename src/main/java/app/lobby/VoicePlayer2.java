/*
 * Plays short voice assets from wordcards/voice-male, one at a time, on the main looper. queue
 * holds words for playNext, and clipQueue holds replay clips that playNextClip plays at the set
 * speed. player holds the only current MediaPlayer, and every prepared callback checks against it
 * so stale players are ignored. One player prepared ahead for the next word can be taken over when
 * that word comes up. reset cancels the delayed start, empties both queues and releases the
 * current and preloaded players, and setGame calls it before storing the new game.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;

public final class VoicePlayer2 implements Action {
    public final Context context;
    public final ArrayDeque queue;
    /**
     * Main-looper handler; the delayed start of a queued "bi" is posted here and removed again in
     * reset.
     */
    public final Handler handler;
    public final ArrayDeque clipQueue;
    public String currentWord;
    public GamePhase listener;
    public Long gameId;
    public int gameState;
    public Integer pendingCount;
    /**
     * Playback rate that startWithSpeed applies to clips; 1.0 is normal speed.
     */
    public double speed;
    public MediaPlayer player;
    /**
     * Player prepared ahead for preloadedWord; preloadReady turns true once its prepared callback
     * fires.
     */
    public MediaPlayer preloaded;
    public String preloadedWord;
    public boolean preloadReady;
    public String pendingWord;
    public TaskDispatcher pendingTask;
    /**
     * uptimeMillis stamp that playNext measures the 300 ms wait before a "bi" against;
     * startPrepared and reset clear it.
     */
    public Long pausedAt;
    /**
     * True once the current player has been started after preparing; perform only reapplies volume
     * while this is set.
     */
    public boolean prepared;
    public float volume;

    public VoicePlayer2(Context context) {
        this.context = context;
        this.queue = new ArrayDeque();
        this.handler = new Handler(Looper.getMainLooper());
        this.speed = 1.0d;
        this.clipQueue = new ArrayDeque();
    }

    public final void setGame(MahjongTable game) {
        Checks.checkParameterNotNull(game, "game");
        // reset runs first, so nothing from the previous game keeps playing, stays queued or fires
        // later.
        reset();
        this.gameId = game.sequence;
        this.gameState = game.startMode;
        this.pendingCount = null;
        this.listener = null;
    }

    public static final void startPrepared(VoicePlayer2 voicePlayer, String word, MediaPlayer player) {
        // Starts only if this player is still current, so a prepare that finishes after reset or
        // after a newer word is ignored.
        if (voicePlayer.player != player) {
            return;
        }
        voicePlayer.prepared = true;
        voicePlayer.currentWord = word;
        // Volume is applied before start, so playback begins at the current level.
        MusicController.setPlayerVolume(player, voicePlayer.volume);
        player.start();
        voicePlayer.pausedAt = null;
        MusicController.setVoicePlaying(voicePlayer, true);
        int flags = voicePlayer.context.getApplicationInfo().flags;
    }

    @Override // app.lobby.Action
    public final void perform() {
        // Before preparation finishes nothing is done here; startPrepared applies the volume at
        // that point.
        if (this.prepared) {
            MusicController.setPlayerVolume(this.player, this.volume);
        }
    }

    public final void releasePreloaded() {
        MediaPlayer mediaPlayer = this.preloaded;
        if (mediaPlayer != null) {
            // Listeners are detached before release, so no prepared or error callback from the
            // released player reaches this object.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.release();
        }
        this.preloaded = null;
        this.preloadedWord = null;
        this.preloadReady = false;
    }

    public final void playNext() {
        // Does nothing while a word is playing or a delayed start is waiting.
        if (this.player == null && this.pendingTask == null) {
            // A queued "bi" waits until 300 ms have passed since pausedAt. With pausedAt 1000 and
            // now 1100 the delay is 200, so a TaskDispatcher is posted for 200 ms while voice is
            // marked playing. With no pausedAt, or once 300 ms have passed, it plays at once.
            if (Checks.valuesEqual(this.queue.peekFirst(), "bi")) {
                Long l = this.pausedAt;
                long delay;
                if (l != null) {
                    delay = 300 - (SystemClock.uptimeMillis() - l.longValue());
                } else {
                    delay = 0;
                }
                if (delay > 0) {
                    TaskDispatcher dispatcher = new TaskDispatcher(21, this);
                    this.pendingTask = dispatcher;
                    MusicController.setVoicePlaying(this, true);
                    this.handler.postDelayed(dispatcher, delay);
                    return;
                }
            }
            // Loops so that a word whose asset or player setup fails is logged and skipped, and
            // the next queued word is tried.
            while (!this.queue.isEmpty()) {
                final String word = (String) this.queue.removeFirst();
                // The preloaded player is taken over only when it was prepared for this same word;
                // otherwise it is released and a fresh player is built.
                final MediaPlayer cached = (this.preloaded == null || !Checks.valuesEqual(this.preloadedWord, word)) ? null : this.preloaded;
                boolean ready = cached != null && this.preloadReady;
                final MediaPlayer mediaPlayer = cached == null ? new MediaPlayer() : cached;
                if (cached != null) {
                    this.preloaded = null;
                    this.preloadedWord = null;
                    this.preloadReady = false;
                } else {
                    releasePreloaded();
                }
                try {
                    if (cached == null) {
                        // Usage 14 and content type 1 are AudioAttributes.USAGE_GAME and
                        // CONTENT_TYPE_SPEECH.
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(14).setContentType(1).build());
                        // Word "bi" opens wordcards/voice-male/bi.wav; openFd needs the asset
                        // stored uncompressed and throws otherwise, which the catch below turns
                        // into a skip.
                        AssetFileDescriptor descriptor = this.context.getAssets().openFd("wordcards/voice-male/" + word + ".wav");
                        try {
                            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        } catch (Throwable th) {
                            // The descriptor is closed whether or not setDataSource succeeds.
                            Checks.closeWithSuppressed(descriptor, th);
                            throw th;
                        }
                        Checks.closeWithSuppressed(descriptor, null);
                    }
                    MusicController.setPlayerVolume(mediaPlayer, this.volume);
                    mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this, word));
                    mediaPlayer.setOnErrorListener(new MediaErrorListener(this, 0));
                    // player is assigned before the prepared listener is set, so startPrepared's
                    // identity check matches this player.
                    this.player = mediaPlayer;
                    this.prepared = false;
                    this.currentWord = word;
                    mediaPlayer.setOnPreparedListener(new PlayerPreparedListener2(this, word, 0));
                    // A cached player that is not ready is already preparing, so prepareAsync is
                    // not called again; its prepared event now reaches the listener set just
                    // above.
                    if (!ready) {
                        if (cached == null) {
                            mediaPlayer.prepareAsync();
                        }
                    } else {
                        startPrepared(this, word, mediaPlayer);
                    }
                    // At most one word is started per call.
                    return;
                } catch (Exception e) {
                    // On failure the half-built player is released and cleared, so the next loop
                    // pass can claim player.
                    if (this.player == mediaPlayer) {
                        this.player = null;
                    }
                    mediaPlayer.release();
                    Log.w("FangPaoFaVoice", "Unable to play " + word, e);
                }
            }
        }
    }

    public static final void startWithSpeed(VoicePlayer2 voicePlayer, MediaPlayer player) {
        // Prepared handler for clips: like startPrepared it ignores players that are no longer
        // current, and it also applies speed with pitch fixed at 1.0.
        if (voicePlayer.player != player) {
            return;
        }
        MusicController.setPlayerVolume(player, voicePlayer.volume);
        player.setPlaybackParams(new PlaybackParams().setSpeed((float) voicePlayer.speed).setPitch(1.0f));
        player.start();
        MusicController.setVoicePlaying(voicePlayer, true);
    }

    public final void playNextClip() {
        // Clips wait while any player is current, and an empty clipQueue ends the chain.
        if (this.player != null) {
            return;
        }
        if (this.clipQueue.isEmpty()) {
            return;
        }
        final ReplayVoicePlayback playbackEvent = (ReplayVoicePlayback) this.clipQueue.removeFirst();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = this.context.getAssets().openFd("wordcards/voice-male/" + playbackEvent.clip + ".wav");
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } catch (Throwable th) {
                Checks.closeWithSuppressed(descriptor, th);
                throw th;
            }
            Checks.closeWithSuppressed(descriptor, null);
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(14).setContentType(1).build());
            this.player = mediaPlayer;
            this.prepared = false;
            this.currentWord = playbackEvent.clip;
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener2(this, playbackEvent, 1));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteHandler(0, this));
            mediaPlayer.setOnCompletionListener(new MediaCompletionHandler(1, this));
            mediaPlayer.setOnErrorListener(new MediaErrorListener(this, 2));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If the failing player was already current, stopAndRelease also clears the playing
            // state. Either way the clip is dropped and the next one is tried recursively, one
            // call deeper per failing clip.
            if (this.player == mediaPlayer) {
                stopAndRelease();
            } else {
                mediaPlayer.release();
            }
            playNextClip();
        }
    }

    public final void stopAndRelease() {
        // The voice-playing flag is cleared even when there is no player to release.
        MusicController.setVoicePlaying(this, false);
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer == null) {
            return;
        }
        // Fields are cleared and listeners detached before stop, so completion, seek or error
        // events from this player no longer reach the object.
        this.player = null;
        this.prepared = false;
        this.currentWord = null;
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnSeekCompleteListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        // MediaPlayer.stop throws IllegalStateException in some states; the failure is swallowed
        // so release still runs.
        try {
            mediaPlayer.stop();
        } catch (Throwable th) {
            CommonUtils2.toFailure(th);
        }
        mediaPlayer.release();
    }

    public final void reset() {
        this.pendingWord = null;
        this.clipQueue.clear();
        TaskDispatcher task = this.pendingTask;
        // The pending delayed start is removed from the handler so it cannot fire after the reset.
        if (task != null) {
            this.handler.removeCallbacks(task);
        }
        this.pendingTask = null;
        this.pausedAt = null;
        this.queue.clear();
        stopAndRelease();
        releasePreloaded();
    }
}
