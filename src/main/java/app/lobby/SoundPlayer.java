/*
 * Plays the queued clips through a single MediaPlayer held in player. prepareQueue takes clips
 * from the queue until one opens, then prepares it asynchronously. Its prepared and seek-complete
 * listeners hand off to startPlayback, which applies volume and speed and starts it. Every
 * listener first checks that its MediaPlayer is still the current one, so callbacks from a
 * released or replaced player do nothing. releasePlayer ends the current clip, and a further clip
 * starts only when prepareQueue is called again with no player. loadDurations runs separately and
 * fills the durations map.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// SoundPlayer plays queued WAV clips from assets, one at a time,
// and reads clip durations from their WAV headers.
public final class SoundPlayer {

    public final Context context;
    public final String basePath;
    public final ArrayDeque<SoundClip> queue;
    /**
     * Clip length in seconds keyed by clip name, filled by loadDurations; concurrent because the
     * map may be read from other threads.
     */
    public final ConcurrentHashMap<String, Double> durations;

    public MediaPlayer player;
    public boolean prepared;
    public float volume;
    public double speed;
    public int index;

    public SoundPlayer(Context context, String basePath) {
        this.context = context;
        this.basePath = basePath;
        this.queue = new ArrayDeque<>();
        this.index = -1;
        this.speed = 1;
        this.durations = new ConcurrentHashMap<>();
    }

    /**
     * Does nothing if mediaPlayer has since been replaced or released. Pitch is fixed at 1.0 so a
     * speed other than 1 changes tempo without shifting the voice.
     */
    public static void startPlayback(SoundPlayer soundPlayer, MediaPlayer mediaPlayer) {
        if (soundPlayer.player == mediaPlayer) {
            Handler handler = MusicController.handler;
            MusicController.setPlayerVolume(mediaPlayer, soundPlayer.volume);
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) soundPlayer.speed).setPitch(1.0F));
            mediaPlayer.start();
            MusicController.setVoicePlaying(soundPlayer, true);
        }
    }

    /**
     * For example "poker/ace" maps to "poker-callouts/ace.wav", and "intro" with basePath "voice"
     * maps to "voice/intro.wav".
     */
    public String assetPath(String clipName) {
        return StringChecks.startsWith(clipName, "poker/", false)
            ? "poker-callouts/" + StringUtils.removePrefix(clipName, "poker/") + ".wav"
            : basePath + "/" + clipName + ".wav";
    }

    /**
     * The early return keeps at most one clip in flight. Clips whose asset cannot be opened or
     * configured are dropped, and the next one is tried.
     */
    public void prepareQueue() {
        if (player != null) {
            return;
        }
        while (!queue.isEmpty()) {
            var clip = (SoundClip) queue.removeFirst();
            var mediaPlayer = new MediaPlayer();
            try {
                try (AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath(clip.name))) {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
                mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                );
                // Published before prepareAsync so that the listeners' identity checks pass and
                // the catch block knows whether releasePlayer must reset the shared state.
                player = mediaPlayer;
                mediaPlayer.setOnPreparedListener(ignored -> {
                    if (mediaPlayer == player) {
                        if (clip.startSeconds > 0) {
                            // Seconds become milliseconds, e.g. 1.5 gives 1500. Playback then
                            // starts from the seek-complete listener instead.
                            mediaPlayer.seekTo((int) (clip.startSeconds * 1_000), MediaPlayer.SEEK_CLOSEST);
                        } else {
                            startPlayback(this, mediaPlayer);
                        }
                    }
                });
                mediaPlayer.setOnSeekCompleteListener(ignored -> {
                    if (mediaPlayer == player) {
                        startPlayback(this, mediaPlayer);
                    }
                });
                mediaPlayer.setOnCompletionListener(ignored -> {
                    if (mediaPlayer == player) {
                        releasePlayer();
                    }
                });
                mediaPlayer.setOnErrorListener((ignored, what, extra) -> {
                    if (mediaPlayer == player) {
                        releasePlayer();
                    }
                    return false;
                });
                mediaPlayer.prepareAsync();
                return;
            } catch (Exception ignored) {
                if (player == mediaPlayer) {
                    releasePlayer();
                } else {
                    mediaPlayer.release();
                }
            }
        }
    }

    /**
     * Clip names from every event are merged and deduplicated, so each asset header is read once.
     */
    public void loadDurations(List<ReplaySpeechEvent> events) {
        var clipNames = new ArrayList<String>();
        Iterator<ReplaySpeechEvent> iterator = events.iterator();
        while (iterator.hasNext()) {
            CollectionUtils.addAllTo(iterator.next().clips, clipNames);
        }
        ListTools.distinct(clipNames).forEach(clipName -> {
            try {
                try (InputStream input = context.getAssets().open(assetPath(clipName))) {
                    // Standard WAV header: byte rate at offset 28, data size at offset 40.
                    var header = new byte[44];
                    var bytesRead = 0;
                    // read may return fewer bytes than asked, so it repeats until all 44 arrive or
                    // the stream ends.
                    while (bytesRead < 44) {
                        var read = input.read(header, bytesRead, 44 - bytesRead);
                        if (read < 0) {
                            break;
                        }
                        bytesRead += read;
                    }
                    var buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                    // A short file or a non-positive byte rate leaves no entry rather than storing
                    // a bogus or divide-by-zero duration.
                    if (bytesRead == 44 && buffer.getInt(28) > 0) {
                        // The data size is read as unsigned. For example, 176400 data bytes at
                        // 88200 bytes per second gives 2.0 seconds.
                        durations.put(clipName, (double) (buffer.getInt(40) & 0xFFFFFFFFL) / buffer.getInt(28));
                    }
                }
            } catch (Throwable e) {
                // A failing clip is reported and skipped, and the remaining clips are still
                // processed.
                ResultUtils.failure(e);
            }
        });
    }

    /**
     * player is cleared before the listeners are removed and the player is released, so any
     * callback already queued fails its identity check. The method can be called with no player
     * and still reports that the voice stopped.
     */
    public void releasePlayer() {
        var current = player;
        player = null;
        if (current != null) {
            current.setOnPreparedListener(null);
        }
        if (current != null) {
            current.setOnSeekCompleteListener(null);
        }
        if (current != null) {
            current.setOnCompletionListener(null);
        }
        if (current != null) {
            current.setOnErrorListener(null);
        }
        if (current != null) {
            current.release();
        }
        MusicController.setVoicePlaying(this, false);
    }
}
