/*
 * Caches rating JSON objects per owner, room and game, both in memory with a timestamp and in
 * SharedPreferences. fetchRating serves fresh memory entries; otherwise it runs or joins one
 * FutureTask per key, so concurrent callers share a single fetch. prefetchIfStale schedules
 * refreshes on a two-thread pool, and loadRating seeds memory from disk. invalidate bumps a
 * generation counter, cancels in-flight tasks and empties both maps. Every map access in this
 * class happens while holding the cache object's lock.
 */
package app.lobby;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RatingCache {
    public static Context appContext;
    /**
     * Incremented by invalidate; fetchRating captures it before creating a task and hands it to
     * RatingsFetcher.
     */
    public static long generation;
    public static final RatingCache INSTANCE = new RatingCache();
    public static final LinkedHashMap ratingsByKey = new LinkedHashMap<>();
    public static final LinkedHashMap inFlight = new LinkedHashMap<>();
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * A null room id becomes an empty string; for example, ("u1", null, "bomb") gives
     * ["u1","","bomb"].
     */
    public static String cacheKey(String str, String str2, String str3) {
        String json = new JSONArray(ListUtil.listOf(new String[]{str, str2 == null ? "" : str2, str3})).toString();
        return json;
    }

    /**
     * Requires a "games" object. With a non-null room id, the object also needs rulesVersion ≥ 2
     * and a matching "game" field.
     */
    public static boolean matchesGame(String roomId, String game, JSONObject object) {
        if (object.optJSONObject("games") != null) {
            if (roomId == null || (object.optInt("rulesVersion") >= 2 && Objects.equals(object.optString("game"), game))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Callers blocked in fetchRating on a cancelled task fail from task.get() with a
     * CancellationException.
     */
    public final synchronized void invalidate() {
        generation += 1;
        Iterator iterator = inFlight.values().iterator();

        while (iterator.hasNext()) {
            FutureTask task = (FutureTask) iterator.next();
            task.cancel(true);
        }

        inFlight.clear();
        ratingsByKey.clear();
    }

    /**
     * Blocks until a result exists. It throws IllegalStateException on the main thread or when no
     * owner id is set.
     */
    public final JSONObject fetchRating(long maxAgeMs, String roomId, String game) throws InterruptedException, ExecutionException {
        if (Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        String ownerId = AccountWallet.ownerId;
        if (ownerId == null) {
            throw new IllegalStateException("账号尚未连接");
        }
        final String key = cacheKey(ownerId, roomId, game);
        LongBox startGeneration = new LongBox();
        FutureTask task;
        boolean owner;
        synchronized (this) {
            startGeneration.value = generation;
            TimestampedJson cached = (TimestampedJson) ratingsByKey.get(key);
            // Example: with maxAgeMs 30000, an entry stored 10 s ago is returned. Entries loaded
            // from disk carry time 0, so they count as stale unless maxAgeMs exceeds the device
            // uptime.
            if (cached != null && SystemClock.elapsedRealtime() - cached.time < maxAgeMs) {
                return cached.value;
            }

            task = (FutureTask) inFlight.get(key);
            owner = task == null;
            if (task == null) {
                task = new FutureTask<>(new RatingsFetcher(roomId, startGeneration, ownerId, game, key));
                inFlight.put(key, task);
            }
        }

        // Only the caller that created the task runs it; others wait for its result
        if (owner) {
            task.run();
        }

        try {
            // A failure inside the fetcher surfaces here as ExecutionException.
            return (JSONObject) task.get();
        } finally {
            synchronized (this) {
                // Removes the entry only if it still holds this task, since invalidate or a later
                // caller may already have replaced it.
                if (inFlight.get(key) == task) {
                    inFlight.remove(key);
                }
            }
        }
    }

    /**
     * Only rooms with a non-blank id, one of the three listed games and a status other than
     * "closed" qualify. A key that is already being fetched, or was cached less than 20 s ago, is
     * skipped.
     */
    public final void prefetchIfStale(JSONObject object) {
        String roomId = object.optString("id");
        String game = object.optString("game");
        String ownerId = AccountWallet.ownerId;
        if (ownerId == null) {
            return;
        }
        if (!StringUtil.isBlank(roomId) && ListUtil.listOf(new String[]{"bomb", "runFast", "wordCards"}).contains(game)
                && !Objects.equals(object.optString("status"), "closed")) {
            synchronized (this) {
                String key = cacheKey(ownerId, roomId, game);
                boolean shouldFetch = false;
                if (!inFlight.containsKey(key)) {
                    TimestampedJson existing = (TimestampedJson) ratingsByKey.get(key);
                    shouldFetch = existing == null || SystemClock.elapsedRealtime() - existing.time >= 20_000L;
                }

                if (!shouldFetch) {
                    return;
                }
            }

            // Submitted outside the lock, so this call returns without waiting.
            executor.execute(new TaskRunner(roomId, game, 21));
        }
    }

    /**
     * Also stores the application context in appContext.
     */
    public final synchronized JSONObject loadRating(Context context, String roomId, String game) {
        appContext = context.getApplicationContext();
        String ownerId = AccountWallet.ownerId;
        if (ownerId == null) {
            return null;
        }
        final String key = cacheKey(ownerId, roomId, game);
        TimestampedJson cached = (TimestampedJson) ratingsByKey.get(key);
        if (cached != null) {
            // A memory hit is written back to preferences with apply, which keeps disk in step
            // with memory.
            appContext.getSharedPreferences("personal_profile_ratings_v1", 0).edit().putString(key, cached.value.toString()).apply();
            return cached.value;
        }
        String raw = appContext.getSharedPreferences("personal_profile_ratings_v1", 0).getString(key, null);
        if (raw == null) {
            return null;
        }
        // Unparsable stored entries are ignored
        JSONObject object;
        try {
            object = new JSONObject(raw);
        } catch (Throwable e) {
            object = null;
        }
        if (object == null) {
            return null;
        }
        // Entries that fail matchesGame are ignored but stay in preferences.
        if (!matchesGame(roomId, game, object)) {
            return null;
        }
        // Timestamp 0 makes fetchRating and prefetchIfStale treat the entry as stale and refresh
        // it.
        ratingsByKey.put(key, new TimestampedJson(object, 0L));
        return object;
    }
}
