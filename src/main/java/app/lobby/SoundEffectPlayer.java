/*
 * Plays short effects through a SoundPool wrapped in a LobbyUi: its context field maps effect
 * names to sound ids, holder lists ids ready to play, and source is the SoundPool. play starts a
 * named effect and remembers its stream. playBurst spreads select sounds over time on the
 * main-looper handler. playRandomSelect plays each select sound, ducks older select streams and
 * tracks their volumes in streamIds. setVolume2 rescales what is playing, stopAll cancels pending
 * and playing sounds, and release3 parks the pool for the next constructor.
 */
package app.lobby;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SoundPool-backed player for short effects (named effects and random card select sounds).
 * The pool is shared: a released player hands it over to the next instance.
 * At most 16 select streams are kept; the oldest is stopped first.
 */
public final class SoundEffectPlayer {
    /**
     * Parked pool waiting for the next instance; read and written only while holding lock.
     */
    public static LobbyUi sharedPool;

    public static final CardRenderer3 lock = new CardRenderer3();

    public final LobbyUi pool;

    public final StreamQueue recentStreams = new StreamQueue();  // recent named-effect stream IDs

    public final LinkedHashMap<Integer, Float> streamIds =
            new LinkedHashMap<>();  // select streamId -> current volume

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final LinkedHashSet<Runnable> pendingTasks = new LinkedHashSet<>();
    /**
     * Uptime in ms before which the next burst sound may not play.
     */
    public long nextSoundTime;
    /**
     * Base volume for select sounds, 0 to 1; set by playBurst and setVolume2.
     */
    public float volume;
    public Long lastPlayTime;
    /**
     * Holds the select index chosen last, not a SoundPool stream id.
     */
    public Integer lastStreamId;
    public boolean released;

    public SoundEffectPlayer(Context context) {
        GameUtils.checkParameterNotNull(context, "context");
        CardRenderer3 cardRenderer3 = lock;
        Context applicationContext = context.getApplicationContext();
        GameUtils.checkNotNullExpression(applicationContext, "getApplicationContext(...)");
        // Taking the parked pool and clearing the slot in one locked block means two new players
        // never receive the same pool.
        synchronized (cardRenderer3) {
            LobbyUi player = sharedPool;
            if (player == null) {
                Context context2 = applicationContext;
                player = new LobbyUi(context2, 3);
            }
            sharedPool = null;
            pool = player;
        }
    }

    // -- Public API --

    public final void play(String name, float effectVolume) {
        LobbyUi poolVal = pool;
        Integer soundId = (Integer) ((LinkedHashMap) poolVal.context).get(name);
        if (soundId == null) return;
        // Nothing plays at zero volume or before the sound id appears in holder.
        if (effectVolume <= 0.0f || !((ConcurrentHashMap.KeySetView) poolVal.holder).contains(soundId)) return;
        int streamId = ((SoundPool) poolVal.source).play(soundId, effectVolume, effectVolume, 1, 0, 1.0f);
        // SoundPool.play returns 0 when no stream started; PlaybackHold is skipped then, but the
        // id is queued either way.
        if (streamId != 0) {
            PlaybackHold.start(name.equals("shuffle") ? 700L : 200L);
        }
        StreamQueue queue = recentStreams;
        queue.addLast(streamId);
        // Keep only the 8 most recent streams
        if (queue.size > 8) {
            // Evicted ids are not stopped; they just drop out of later volume changes and stopAll.
            queue.removeFirst();
        }
    }

    public final void playBurst(int count, float burstVolume) {
        if (burstVolume <= 0.0f || count <= 0) return;
        volume = CommonUtils2.clampFloat(burstVolume, 0.0f, 1.0f);
        long now = SystemClock.uptimeMillis();
        for (int n = 0; n < count; n++) {
            // Sounds of a burst are spaced at least 12 ms apart
            long playAt = Math.max(now, nextSoundTime);
            nextSoundTime = playAt + 12;
            if (playAt <= now) {
                playRandomSelect();
            } else {
                TaskRunner2 task = new TaskRunner2(5, this);
                pendingTasks.add(task);
                handler.postAtTime(task, playAt);
            }
        }
    }

    public final void release3() {
        if (released) return;
        released = true;
        // stopAll runs before hand-over, so a parked pool carries none of this player's tracked
        // streams.
        stopAll();
        CardRenderer3 companion = lock;
        LobbyUi poolVal = pool;
        synchronized (companion) {
            if (sharedPool == null) {
                sharedPool = poolVal;
                return;
            }
            SoundPool soundPool;
            soundPool = (SoundPool) poolVal.source;
            soundPool.release();
            // Shared slot is already taken: just release this pool
        }
    }

    public final void setVolume2(float volumeIn) {
        float vol = CommonUtils2.clampFloat(volumeIn, 0.0f, 1.0f);
        Iterator<?> recent = recentStreams.iterator();
        float oldVol;
        // Named-effect streams take the new volume directly, whatever volume they were started
        // with.
        while (recent.hasNext()) {
            int recentId = ((Number) recent.next()).intValue();
            SoundPool sp = (SoundPool) pool.source;
            sp.setVolume(recentId, vol, vol);
        }
        // Rescale select streams relative to the previous volume
        LinkedHashMap<Integer, Float> map = streamIds;
        Iterator entries = MapUtil.copyOf(map).entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            int sid = ((Number) entry.getKey()).intValue();
            float v = ((Number) entry.getValue()).floatValue();
            oldVol = volume;
            // Example: with volume 1.0 and input 0.4, a select stream at 0.5 becomes 0.5 × 0.4 /
            // 1.0 = 0.2. If the old volume was 0, it is set to the new volume directly.
            float prop = oldVol > 0.0f ? v * vol / oldVol : vol;
            SoundPool sp = (SoundPool) pool.source;
            sp.setVolume(sid, prop, prop);
            map.put(sid, prop);
        }
        volume = vol;
        // A zero volume also stops every tracked stream and pending burst task.
        if (vol == 0.0f) stopAll();
    }

    public final void playRandomSelect() {
        if (volume <= 0.0f) return;
        IntStepRange range = new IntSpan(1, 4, 1);
        ArrayList<Object> tempList = new ArrayList<>();
        Iterator it = range.iterator();
        ConcurrentHashMap.KeySetView holder;
        while (((IntRangeIterator) it).hasNext) {
            int n = ((Number) it.next()).intValue();
            holder = (ConcurrentHashMap.KeySetView) pool.holder;
            LinkedHashMap ctx = (LinkedHashMap) pool.context;
            if (holder.contains(ctx.get("select_" + n))) {
                tempList.add(n);
            }
        }
        // Avoid repeating the previous select sound when another one is available
        ArrayList<Object> ids = new ArrayList<>();
        Iterator<Object> candidates = tempList.iterator();
        while (candidates.hasNext()) {
            int n = ((Number) candidates.next()).intValue();
            // Indexes equal to the last choice are dropped, but the unfiltered list is kept when
            // filtering would leave nothing, so a single loaded sound still repeats.
            boolean b = lastStreamId == null || n != lastStreamId.intValue();
            if (b) ids.add(n);
        }
        if (!ids.isEmpty()) tempList = ids;
        Object obj;
        if (tempList.isEmpty()) {
            obj = null;
        } else {
            // An empty list means no select_n sound is in holder, and nothing plays.
            obj = tempList.get(BaseCounter.defaultRandom.nextInt(tempList.size()));
        }
        Integer sid = (Integer) obj;
        if (sid == null) return;
        // Look up the sound ID for the chosen select_N key
        LinkedHashMap ctx2 = (LinkedHashMap) pool.context;
        StringBuilder sb2 = new StringBuilder("select_").append(sid.intValue());
        Object soundIdObj = ctx2.get(sb2.toString());
        if (soundIdObj == null) return;
        int soundId = ((Integer) soundIdObj).intValue();
        long now = SystemClock.uptimeMillis();
        // Duck previous streams
        LinkedHashMap<Integer, Float> map = streamIds;
        Collection duckColl2 = MapUtil.copyOf(map).entrySet();
        // Every tracked select stream is cut to 74% before the new one starts, so repeated picks
        // fade earlier ones.
        for (Object o : duckColl2) {
            Map.Entry entry = (Map.Entry) o;
            int previous = ((Number) entry.getKey()).intValue();
            float ratio = 0.74f;
            float v = ((Number) entry.getValue()).floatValue() * ratio;
            SoundPool sp = (SoundPool) pool.source;
            sp.setVolume(previous, v, v);
            map.put(previous, v);
        }
        int mapSize = map.size();
        // At 16 tracked streams, the first key is stopped and dropped; this is the oldest in
        // insertion order, since volume updates keep a key's position.
        if (mapSize >= 16) {
            Set<Integer> keys = map.keySet();
            GameUtils.checkNotNullExpression(keys, "<get-keys>(...)");
            Object first = Lists.first(keys);
            GameUtils.checkNotNullExpression(first, "first(...)");
            int oldId = ((Number) first).intValue();
            SoundPool sp = (SoundPool) pool.source;
            sp.stop(oldId);
            map.remove(Integer.valueOf(oldId));
        }
        float baseVolume = volume;
        float duck = 1.0f;
        Number lastPlay2 = lastPlayTime;
        if (lastPlay2 != null) {
            long lastPlayTimeValue = lastPlay2.longValue();
            // Example: volume 0.8 and a previous select 50 ms ago gives 0.8 × 0.72 = 0.576; at 90
            // ms or more it stays 0.8.
            duck = now - lastPlayTimeValue >= 90 ? 1.0f : 0.72f;
        }
        baseVolume *= duck;
        SoundPool sp = (SoundPool) pool.source;
        int priority = 1;
        int streamId = sp.play(soundId, baseVolume, baseVolume, priority, 0, 1.0f);
        if (streamId != 0) {
            map.put(streamId, baseVolume);
            lastStreamId = sid;
            lastPlayTime = now;
        }
    }

    public final void stopAll() {
        LinkedHashSet<Runnable> tasks = pendingTasks;
        for (Runnable task : tasks) {
            handler.removeCallbacks(task);
        }
        tasks.clear();
        StreamQueue queue = recentStreams;
        Iterator<?> it = queue.iterator();
        SoundPool sp;
        int sid;
        while (it.hasNext()) {
            sid = ((Number) it.next()).intValue();
            sp = (SoundPool) pool.source;
            sp.stop(sid);
        }
        queue.clear();
        LinkedHashMap<Integer, Float> map = streamIds;
        Iterable<Integer> keys = map.keySet();
        GameUtils.checkNotNullExpression(keys, "<get-keys>(...)");
        Iterator<Integer> it2 = keys.iterator();
        while (it2.hasNext()) {
            Integer idVal = it2.next();
            SoundPool sp2 = (SoundPool) pool.source;
            GameUtils.requireNotNull(idVal);
            sp2.stop(idVal);
        }
        map.clear();
        // Clearing lastPlayTime and nextSoundTime lets the next sound play at once without the
        // 0.72 duck; lastStreamId is kept.
        lastPlayTime = null;
        nextSoundTime = 0L;
    }
}
