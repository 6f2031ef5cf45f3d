/*
 * Background job that loads battle records for one server and then warms related caches. It makes
 * sure records are cached, loading them from disk when missing, then fetches fresh records and
 * saves them. Only if the account access taken at the start is still current does it parse the
 * page, remember the query, prefetch details for up to three items and request the "capabilities"
 * view. Every exit path removes key from BattleRecordRepository.pendingKeys, so the same key can
 * be scheduled again.
 */
package app.lobby;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ClubCapabilityTask implements Runnable {
    public final Context context;
    public final String serverId;
    public final JSONObject params;
    public final boolean blocking;
    public final BattleRecordsQuery callback;
    public final String clubNumber;
    public final String key;

    public ClubCapabilityTask(Context androidContext, String serverId, JSONObject params, boolean blocking, BattleRecordsQuery recordFetchCallback, String clubNumber, String key) {
        this.context = androidContext;
        this.serverId = serverId;
        this.params = params;
        this.blocking = blocking;
        this.callback = recordFetchCallback;
        this.clubNumber = clubNumber;
        this.key = key;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String serverId = this.serverId;
        JSONObject params = this.params;
        BattleRecordsQuery recordFetchCallback = this.callback;
        String clubNumber = this.clubNumber;
        String key = this.key;
        ConcurrentHashMap.KeySetView pendingKeys = BattleRecordRepository.pendingKeys;
        // The pending key is released on every exit path; ordinary exceptions are swallowed.
        try {
            AppHelper.pooledHelper.loadSerifTypeface(context);
            ProtectionAccess access = AccountWallet.INSTANCE.acquireAccess(serverId);
            BattleRecordRepository repository = BattleRecordRepository.INSTANCE;
            // A null result means nothing usable is cached within the TTL that cacheTtl derives
            // from params, so the disk copy is loaded first.
            if (BattleRecordRepository.getCachedRecords(serverId, params, BattleRecordRepository.cacheTtl(params)) == null) {
                repository.loadDiskCache(context, serverId, params);
            }
            // Blocking runs pass 0 as the read timeout, and non-blocking runs pass 10000, the same
            // value the capabilities request uses.
            long readTimeout = this.blocking ? 0 : 10000;
            try {
                JSONObject recordsResponse = repository.fetchRecords(serverId, params, readTimeout);
                BattleRecordRepository.saveToDiskAndPrune(context, serverId, params);
                // If the account changed during the fetch, the records are still saved to disk but
                // are not parsed or used for follow-up requests.
                if (AccountWallet.isCurrent(access)) {
                    BattleRecordsPage battleRecordsPage = repository.parseRecordsPage(recordsResponse);
                    BattleRecordRepository.rememberQueries(serverId, recordFetchCallback, clubNumber, battleRecordsPage);
                    // Takes at most the first three items; a shorter page yields all of its items.
                    List iterable = CollectionUtils.take(battleRecordsPage.items, 3);
                    BattleRecordRepository.prefetchDetails(context, iterable);
                    JSONObject capabilitiesParams = new JSONObject().put("view", "capabilities");
                    if (clubNumber != null) {
                        capabilitiesParams.put("clubNumber", clubNumber);
                    }
                    GameUtils.checkNotNullExpression(capabilitiesParams, "also(...)");
                    repository.fetchRecords(serverId, capabilitiesParams, 10000L);
                }
                pendingKeys.remove(key);
            } catch (Exception ignored) {
                pendingKeys.remove(key);
            }
        } catch (Exception ignored) {
            pendingKeys.remove(key);
        } catch (Throwable thr) {
            pendingKeys.remove(key);
            throw thr;
        }
    }
}
