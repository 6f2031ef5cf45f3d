package app.lobby;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.util.ArrayDeque;

/**
 * The banker's voice lines of a replay ("banker_accept", "banker_decline"), played one after the
 * other from xinhua/voice-original. A line that is already late starts at the point the replay has
 * reached (its elapsed seconds), so voice and table stay together.
 */
public final class BankerQueue {
    public static final String DIRECTORY = "xinhua/voice-original";

    public final Context context;
    public final ArrayDeque<ReplayVoicePlayback> queue = new ArrayDeque<>();
    public MediaPlayer player;
    public ReplayVoicePlayback current;
    public boolean ready;
    public boolean started;
    public float volume = 1.0f;
    public String lastKey;
    public double lastScore = Double.NaN;

    public BankerQueue(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts the next queued line when nothing plays. */
    public final void drain() {
        if (this.player != null) {
            return;
        }
        playNext();
    }

    public final void playNext() {
        ReplayVoicePlayback voice = this.queue.pollFirst();
        if (voice == null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.player = mediaPlayer;
        this.current = voice;
        this.ready = false;
        this.started = false;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            AssetFileDescriptor descriptor = this.context.getAssets().openFd(DIRECTORY + "/" + voice.clip + ".wav");
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener2(this, voice, 4));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteHandler(2, this));
            mediaPlayer.setOnCompletionListener(new MediaCompletionHandler(4, this));
            mediaPlayer.setOnErrorListener(new MediaErrorListener2(4, this));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A missing or broken clip is skipped.
            stopAndRelease();
            playNext();
        }
    }

    public final void advance() {
        playNext();
    }

    /** Starts a prepared line at the current volume; the music steps back meanwhile. */
    public static void startPlayback(BankerQueue queue, MediaPlayer mediaPlayer) {
        if (queue.player != mediaPlayer) {
            return;
        }
        MusicController.setPlayerVolume(mediaPlayer, queue.volume);
        mediaPlayer.start();
        queue.started = true;
        MusicController.setVoicePlaying(queue, true);
    }

    public static void handleSeekComplete(BankerQueue queue, MediaPlayer mediaPlayer) {
        startPlayback(queue, mediaPlayer);
    }

    public final void stopAndRelease() {
        MediaPlayer mediaPlayer = this.player;
        this.player = null;
        this.current = null;
        this.ready = false;
        this.started = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException notStarted) {
                // Released below either way.
            }
            mediaPlayer.release();
        }
        MusicController.setVoicePlaying(this, false);
    }

    public final void releaseCurrent() {
        stopAndRelease();
    }

    /** Stops the line now playing and forgets the queued ones. */
    public final void stop() {
        this.queue.clear();
        stopAndRelease();
    }
}
