package app.lobby;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Builds the room's background music on the music thread: a soft four-chord loop of plain tones,
 * eight seconds long, played in a looping static track. The track goes to the main thread
 * (DeferredAction3 kind 2), which keeps it only while session still matches.
 */
public final class MusicLoadTask implements Runnable {
    public static final int SAMPLE_RATE = 22050;
    /** Chords of the loop, two seconds each (Hz). */
    public static final float[][] CHORDS = {
            {261.63f, 329.63f, 392.00f},
            {220.00f, 261.63f, 329.63f},
            {174.61f, 220.00f, 261.63f},
            {196.00f, 246.94f, 293.66f}
    };

    public final Context context;
    public final int session;
    public final int kind;

    public MusicLoadTask(Context context, int session, int kind) {
        this.context = context;
        this.session = session;
        this.kind = kind;
    }

    /** The loop as 16-bit mono samples; each chord swells in and out so the joins are silent. */
    public static short[] renderLoop() {
        int perChord = SAMPLE_RATE * 2;
        short[] samples = new short[perChord * CHORDS.length];
        for (int c = 0; c < CHORDS.length; c++) {
            for (int i = 0; i < perChord; i++) {
                double t = i / (double) SAMPLE_RATE;
                double envelope = Math.sin(Math.PI * i / perChord);
                double value = 0;
                for (float hz : CHORDS[c]) {
                    value += Math.sin(2 * Math.PI * hz * t);
                }
                samples[c * perChord + i] = (short) (value / CHORDS[c].length * envelope * 0.35 * Short.MAX_VALUE);
            }
        }
        return samples;
    }

    @Override
    public final void run() {
        AudioTrack track = null;
        try {
            short[] samples = renderLoop();
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build())
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .setBufferSizeInBytes(samples.length * 2)
                    .build();
            track.write(samples, 0, samples.length);
            track.setLoopPoints(0, samples.length, -1);
        } catch (RuntimeException e) {
            // No music on this device; the next updatePlayback tries again.
            if (track != null) {
                track.release();
            }
            track = null;
        }
        AudioTrack loaded = track;
        AudioHelper.mainHandler.post(() -> {
            if (loaded == null) {
                AudioHelper.trackStarting = false;
            } else {
                new DeferredAction3(loaded, this.session, 2).run();
            }
        });
    }
}
