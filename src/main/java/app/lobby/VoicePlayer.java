/*
 * Plays spoken callouts from bundled WAV assets one at a time, through a queue. enqueue decides
 * which clips a game event adds: it uses the last handled cue id to skip repeats and compares
 * per-seat counts to add extra last_one clips. It then starts playback if nothing is playing, and
 * playQueue takes clips from the front until one starts. The player, queue, volume and reset key
 * are shared state. stop empties the queue and releases the player, and both a key change and a
 * zero volume go through it.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class VoicePlayer implements Action {
    public final Context context;
    public final String assetDirectory;
    /**
     * Clip names waiting to play, in order. enqueue appends them and playQueue removes them from
     * the front.
     */
    public final ArrayDeque queue;
    /**
     * Counts plays since the last reply callout, starting at 2 so the first eligible play can get
     * one. It also holds the last reply slot used, -1 for none.
     */
    public final PlaybackState queueState;
    public MediaPlayer player;
    public float volume;
    /**
     * Key of the current sequence. A different non-null key in enqueue resets the counts and the
     * timestamp.
     */
    public Integer currentKey;
    public List lastCounts;
    /**
     * Highest cue id already handled; only cues with a larger id are queued.
     */
    public long lastTimestamp;

    public VoicePlayer(Context context) {
        this(context, "xinhua/voice-original");
    }

    public VoicePlayer(Context context, String assetDirectory) {
        GameUtils.checkParameterNotNull(context, "context");
        GameUtils.checkParameterNotNull(assetDirectory, "assetDirectory");
        this.context = context;
        this.assetDirectory = assetDirectory;
        PlaybackState state = new PlaybackState(2);
        state.playsSinceReply = 2;
        state.lastReply = -1;
        queueState = state;
        queue = new ArrayDeque();
    }

    /**
     * When bit 8 of mask is set, the key argument becomes null. The counts and the lead index are
     * always passed as null.
     */
    public static void playDefault(VoicePlayer voicePlayer, VoiceCue voiceCue, float v, boolean z, Integer integer, int mask) {
        if ((mask & 8) != 0) {
            integer = null;
        }
        voicePlayer.enqueue(voiceCue, v, z, integer, null, null);
    }

    public final void setVolume(float f) {
        // Clamped to 0..1 and applied to any current player. A volume of zero also stops playback
        // and clears the queue.
        this.volume = CommonUtils2.clampFloat(f, 0.0f, 1.0f);
        this.perform();
        if (this.volume == 0.0f) {
            this.stop();
        }
    }

    public final void stop() {
        MusicController.setVoicePlaying(this, false);
        this.queue.clear();
        // Listeners are removed before release so that the released player can no longer call back
        // into this object.
        if (this.player != null) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
            }
        }

        if (this.player != null) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(null);
            }
        }

        if (this.player != null) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }

        this.player = null;
    }

    @Override
    public final void perform() {
        MediaPlayer mediaPlayer = this.player;
        Handler handler = MusicController.mainHandler;
        MusicController.setPlayerVolume(mediaPlayer, this.volume);
    }

    public final void enqueue(VoiceCue cue, float f, boolean z, Integer currentKey, List noisyCounts, Integer leadLastIndex) {
        boolean stale;
        // A null key never resets the state; only a different non-null key does.
        if (currentKey != null && !GameUtils.valuesEqual(this.currentKey, currentKey)) {
            stale = true;
        } else {
            stale = false;
        }
        if (stale) {
            this.stop();
            this.currentKey = currentKey;
            this.lastCounts = null;
            this.lastTimestamp = 0L;
        }

        // A cue is new only if its id exceeds the last one handled: with lastTimestamp at 7, a cue
        // with id 7 is ignored and a cue with id 8 is queued.
        int newCue = cue != null && cue.id > this.lastTimestamp ? 1 : 0;
        List lastCounts = this.lastCounts;
        int leadCount = 0;
        Integer leadIndex;
        // The lead index is excluded only when a new cue also carries a follow-up clip.
        if (newCue != 0 && cue.remainingClip != null) {
            leadIndex = leadLastIndex;
        } else {
            leadIndex = null;
        }

        // Adds one last_one clip for each of the four seats whose count just dropped from above 1
        // to exactly 1, skipping the lead index. Example: previous [3,2,1,5], new [1,1,1,5] and
        // lead index 1 give 1, since seat 0 counts, seat 1 is skipped and seat 2 was not above 1.
        if (lastCounts != null && lastCounts.size() == 4 && noisyCounts != null && noisyCounts.size() == 4) {
            Iterable leadSlotRange = new IntSpan(0, 3, 1);
            if (!(leadSlotRange instanceof Collection) || !((Collection) leadSlotRange).isEmpty()) {
                Iterator iterator = leadSlotRange.iterator();
                while (((IntRangeIterator) iterator).hasNext) {
                    int idx = ((IntRangeIterator) iterator).nextInt();
                    if (((Number) lastCounts.get(idx)).intValue() > 1
                            && ((Number) noisyCounts.get(idx)).intValue() == 1
                            && (leadIndex == null || idx != leadIndex.intValue())
                            && ++leadCount < 0) {
                        CollectionUtilsKt.throwCountOverflow();
                    }
                }
            } else {
                leadCount = 0;
            }
        } else {
            leadCount = 0;
        }

        // Only four-entry lists are kept, so a malformed list leaves the previous snapshot in
        // place for the next comparison.
        if (noisyCounts != null && noisyCounts.size() == 4) {
            this.lastCounts = Lists.copyOf(noisyCounts);
        }

        if (newCue != 0) {
            this.lastTimestamp = cue.id;
        }

        // Volume is applied before the checks, so a zero volume stops playback even when the event
        // has clips.
        this.setVolume(f);
        if (z && !(this.volume <= 0.0f)) {
            // With no cue and no last_one clips, current speech is cut and the queue cleared.
            if (cue == null && leadCount == 0) {
                this.stop();
                return;
            }
            // An already handled cue with no last_one clips leaves the current playback as it is.
            if (newCue == 0 && leadCount == 0) {
                return;
            }

            for (int i = 0; i < leadCount; ++i) {
                this.queue.add("last_one");
            }

            if (newCue != 0) {
                PlaybackState state = this.queueState;
                String clip = cue.clip;
                // Single and pair plays in reply now and then get a varied reply callout instead.
                boolean combo = StringUtils2.startsWith(clip, "single_", false)
                        || StringUtils2.startsWith(clip, "pair_", false);
                // The reply choice comes from the cue id, not from a random source. Example: id 5
                // gives seed 5, and (37*5+17)%10 = 2 < 3, so a reply is used. The slot is
                // (0*13+85)%5 = 0, moved to 1 if the last reply was 0.
                long seed = cue.id % 1000003L;
                // Also requires at least two counted plays since the previous reply.
                if (combo && GameUtils.valuesEqual(cue.funClip, "poker/reply") && state.playsSinceReply >= 2
                        && (37L * seed + 17L) % 10L < 3L) {
                    int slot = (int) ((seed / 10L * 13L + 17L * seed) % 5L);
                    if (slot == state.lastReply) {
                        slot = (slot + 1) % 5;
                    }
                    state.lastReply = slot;
                    state.playsSinceReply = 0;
                    clip = StringConcat.withInt("poker/reply_", slot);
                } else if (!clip.equals("pass") && !clip.equals("cannot")) {
                    state.playsSinceReply = Math.min(2, state.playsSinceReply + 1);
                }
                this.queue.add(clip);
                String after = cue.remainingClip;
                if (after != null) {
                    this.queue.add(after);
                }
            }

            // If a clip is already playing, the new ones only wait in the queue.
            if (this.player == null) {
                this.playQueue();
            }
        } else {
            this.stop();
        }

    }

    public final void playQueue() {
        // Tries clips in order until one starts. A clip that fails to open, load or prepare is
        // logged, its player is released, and the next clip is tried.
        while (!this.queue.isEmpty()) {
            String clip = (String) this.queue.removeFirst();
            MediaPlayer mediaPlayer = new MediaPlayer();

            try {
                GameUtils.requireNotNull(clip);
                String path;
                // poker/ clips come from poker-callouts, so poker/reply_2 maps to
                // poker-callouts/reply_2.wav. Other clips map to assetDirectory/clip.wav.
                if (StringUtils2.startsWith(clip, "poker/", false)) {
                    String name = StringUtils.removePrefix(clip, "poker/");
                    path = "poker-callouts/" + name + ".wav";
                } else {
                    path = this.assetDirectory + "/" + clip + ".wav";
                }
                AssetFileDescriptor fd = this.context.getAssets().openFd(path);
                Throwable failure = null;

                try {
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } catch (Throwable t) {
                    failure = t;
                    throw t;
                } finally {
                    // Closes the asset descriptor whether or not setDataSource succeeded, and
                    // attaches any close error to the original failure.
                    GameUtils.closeWithSuppressed(fd, failure);
                }

                // Usage 14 is USAGE_GAME and content type 1 is CONTENT_TYPE_SPEECH.
                mediaPlayer.setAudioAttributes((new AudioAttributes.Builder()).setUsage(14).setContentType(1).build());
                Handler handler = MusicController.mainHandler;
                MusicController.setPlayerVolume(mediaPlayer, this.volume);
                mediaPlayer.setOnCompletionListener(new MediaCompletionHandler(5, this));
                mediaPlayer.setOnErrorListener(new MediaErrorListener2(5, this));
                mediaPlayer.prepare();
                // Stored after prepare succeeds and before start, so stop and later enqueue calls
                // see this player as the current one.
                this.player = mediaPlayer;
                mediaPlayer.start();
                MusicController.setVoicePlaying(this, true);
                return;
            } catch (Exception error) {
                if (this.player == mediaPlayer) {
                    this.player = null;
                }

                mediaPlayer.release();
                Log.w("XinhuaVoice", "Cannot play " + clip, error);
            }
        }

        // Reached only when the queue ran out without any clip starting.
        MusicController.setVoicePlaying(this, false);
    }
}
