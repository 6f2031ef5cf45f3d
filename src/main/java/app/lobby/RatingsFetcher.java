/*
 * Fetches the current user's ratings, optionally scoped to a room, and caches them only if the
 * request is still current. call() sends a GET request first. Then, holding the
 * RatingCache.INSTANCE lock, it checks the cache generation, the owning account and the game
 * match. On success it writes the response to an in-memory map capped at 32 entries and to
 * SharedPreferences, then returns it. If any check fails it throws instead.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class RatingsFetcher implements Callable {

    public final String roomId;
    /**
     * Generation captured when the fetch was created; after the response arrives it is compared
     * with RatingCache.generation, so a fetch started before that value changed is rejected.
     */
    public final LongValue generation;
    public final String accountId;
    public final String targetUserId;
    /**
     * Same key is used for the in-memory map entry and the persisted preference.
     */
    public final String cacheKey;

    public RatingsFetcher(String roomId, LongValue generation, String accountId, String targetUserId, String cacheKey) {
        this.roomId = roomId;
        this.generation = generation;
        this.accountId = accountId;
        this.targetUserId = targetUserId;
        this.cacheKey = cacheKey;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String query;
        // A null roomId, or a null result from concat, leaves the query empty; for example roomId
        // "a b" gives "?roomId=a%20b".
        if (this.roomId == null || (query = StringSupport.concat("?roomId=", Uri.encode(this.roomId))) == null) {
            query = "";
        }
        String path = "/me/ratings".concat(query);
        ClubRoomManager client = CommonUtils.getApiClient();
        // The network call runs before the lock is taken, so the lock covers only the checks and
        // the cache writes.
        JSONObject response = client.request("GET", path, null);
        synchronized (RatingCache.INSTANCE) {
            // Any failed check below falls through to the exception, so a stale or mismatched
            // response is neither cached nor returned.
            if (this.generation.value == RatingCache.generation) {
                if (GameUtils.valuesEqual(this.accountId, AccountWallet.ownerId)
                        && RatingCache.matchesGame(this.roomId, this.targetUserId, response)) {
                    LinkedHashMap memoryCache = RatingCache.ratingsByKey;
                    memoryCache.put(this.cacheKey, new TimestampedJson(response, SystemClock.elapsedRealtime()));
                    // The cap is 32 in memory. Eviction scans the stored time instead of trusting map
                    // order. The entry just put has the newest elapsedRealtime stamp, so it is
                    // normally kept. On a tie, the first entry found is evicted.
                    if (memoryCache.size() > 32) {
                        // evict the entry that was stored longest ago
                        Object oldest = null;
                        Iterator iterator = memoryCache.entrySet().iterator();
                        if (iterator.hasNext()) {
                            oldest = iterator.next();
                            if (iterator.hasNext()) {
                                long oldestTime = ((TimestampedJson) ((Map.Entry) oldest).getValue()).time;
                                do {
                                    Object candidate = iterator.next();
                                    long candidateTime = ((TimestampedJson) ((Map.Entry) candidate).getValue()).time;
                                    if (oldestTime > candidateTime) {
                                        oldest = candidate;
                                        oldestTime = candidateTime;
                                    }
                                } while (iterator.hasNext());
                            }
                        }
                        Map.Entry entry = (Map.Entry) oldest;
                        if (entry != null) {
                            RatingCache.ratingsByKey.remove(entry.getKey());
                        }
                    }
                    Context context = RatingCache.appContext;
                    if (context != null) {
                        // Mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences prefs = context.getSharedPreferences("personal_profile_ratings_v1", 0);
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit().putString(this.cacheKey, response.toString());
                            // getAll() sees only committed entries, not the pending put, so
                            // pruning starts once 32 entries were already stored. For example,
                            // when memory eviction has just dropped key A, A is still persisted
                            // but no longer in memory, so it is removed here.
                            if (prefs.getAll().size() >= 32) {
                                // drop persisted entries that are no longer held in memory
                                ArrayList<String> staleKeys = new ArrayList<>();
                                for (String key : prefs.getAll().keySet()) {
                                    // cacheKey is excluded so the value just put on this editor is
                                    // not removed again.
                                    if (!GameUtils.valuesEqual(key, this.cacheKey) && !RatingCache.ratingsByKey.containsKey(key)) {
                                        staleKeys.add(key);
                                    }
                                }
                                for (String key : staleKeys) {
                                    editor.remove(key);
                                }
                            }
                            // apply() writes asynchronously, so the response is returned without
                            // waiting for the disk write.
                            editor.apply();
                        }
                    }
                    return response;
                }
            }
            throw new IllegalStateException("评分来源已改变");
        }
    }
}
