/*
 * Applies the result of one ledger request to a CardLedgerView; the argument is an error message,
 * or null on success. On success it syncs the server clock, works out the current day, merges and
 * filters entries, and refreshes the views. On error it may clear the data, and it shows a toast
 * while entries remain. Results for a detached view, or for a request whose id no longer matches
 * requestSeq, are ignored.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DailyResponseHandler implements Transformer2 {
    public final CardLedgerView owner;
    public final int requestId;
    public final Splitter response;
    /**
     * When set, new entries are appended to those already held, and a response dated to a
     * different day than the request is dropped in favour of a refresh.
     */
    public final boolean resetIfNewDay;
    public final long requestDayStart;
    public final boolean fromCache;

    public DailyResponseHandler(CardLedgerView owner, int requestId, Splitter response, boolean resetIfNewDay, long requestDayStart, boolean fromCache) {
        this.owner = owner;
        this.requestId = requestId;
        this.response = response;
        this.resetIfNewDay = resetIfNewDay;
        this.requestDayStart = requestDayStart;
        this.fromCache = fromCache;
    }

    @Override
    public final Object transform(Object arg) {
        String error = (String) arg;
        CardLedgerView ledger = owner;

        // Ignore responses for a detached view or a superseded request
        if (!ledger.attached) return UnitObject.INSTANCE;
        if (requestId != ledger.requestSeq) return UnitObject.INSTANCE;

        ledger.loading = false;
        ledger.errorText = (error == null) ? "" : error;

        Iterable entries = EmptyItems.INSTANCE;
        boolean append = resetIfNewDay;

        if (error == null) {
            JSONObject bd = response.pattern != null ? (JSONObject) response.pattern : new JSONObject();

            // serverNow is in seconds. It is accepted only when finite and within 0 to
            // 3.250368E10, and is then stored in milliseconds with elapsedRealtime as the base for
            // ledger.serverNow(). Otherwise the base is null.
            double nowSeconds = bd.optDouble("serverNow");
            ledger.serverTimeBase = (!Double.isInfinite(nowSeconds) && !Double.isNaN(nowSeconds) && nowSeconds >= 0 && nowSeconds <= 3.250368E10)
                    ? Long.valueOf((long) (nowSeconds * 1000.0)) : null;
            ledger.elapsedBase = SystemClock.elapsedRealtime();

            // Start of the current day at UTC+8 in epoch milliseconds: shift by 8 h, floor to
            // whole days, then shift back. With now at 900,000,000, the shifted 928,800,000 floors
            // to 864,000,000, and minus 28,800,000 gives 835,200,000.
            long dayStart = (Math.floorDiv(ledger.serverNow() + 28_800_000L, 86_400_000L)) * 86_400_000L - 28_800_000L;

            if (append && requestDayStart != dayStart) {
                // The day changed since the request was made
                ledger.refreshIfDayChanged();
            } else {
                ledger.dayStartMillis = dayStart;
                // Removing the array keeps it out of the stored balanceData; anything that is not
                // a JSONArray counts as no entries.
                Object entriesRaw = bd.remove("entries");
                JSONArray array;
                if (entriesRaw instanceof JSONArray) {
                    array = (JSONArray) entriesRaw;
                } else {
                    array = null;
                }
                if (array != null) {
                    IntSpan range = CommonUtils2.until(0, array.length());
                    ArrayList list = new ArrayList<>(CommonUtils2.sizeOrDefault(range));
                    entries = list;
                    Iterator iterator = range.iterator();
                    while (((IntSpanIterator) iterator).hasNext) {
                        InlineHelpers.addNextJsonObject((IntSpanIterator) iterator, array, list);
                    }
                }
                // Old and new entries go through the same filter, so held entries that are no
                // longer visible today drop out.
                Iterable combined = append ? Lists.concat((Collection) ledger.entries, entries) : entries;
                // Keep only entries visible today
                ArrayList filtered = new ArrayList<>();
                for (Object e : combined) {
                    if (ledger.isVisibleToday((JSONObject) e)) filtered.add(e);
                }
                ledger.entries = filtered;
                ledger.balanceData = bd;

                JSONObject selected = ledger.selectedEntry;
                boolean selGone = selected != null && !ledger.isVisibleToday(selected);
                // A selection that is no longer visible is cleared and forces a full rebuild;
                // otherwise a lighter update is enough.
                if (selGone) {
                    ledger.selectedEntry = null;
                    ledger.rebuildViews();
                } else {
                    ledger.updateViews();
                }
                ledger.scheduleDayRollover();
            }
        } else {
            // A failed request that was neither appending nor served from cache resets balance and
            // entries to empty.
            if (!append && !fromCache) {
                ledger.balanceData = new JSONObject();
                ledger.entries = (java.util.List) entries;
            }
            ledger.updateViews();
            // While entries are still showing, surface the error as a toast
            if (!((Collection) ledger.entries).isEmpty()) {
                Handler mh = WeakContextHolder.mainHandler;
                Context ctx = ledger.getContext();
                GameUtils.checkNotNullExpression(ctx, "getContext(...)");
                String errorMessage = CommonUtils2.localizeError(error);
                AppHelper.makeToast(ctx, errorMessage, 0).show();
            }
        }
        return UnitObject.INSTANCE;
    }
}
