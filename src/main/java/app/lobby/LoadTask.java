/*
 * Delivers the result of a background load into one of three views, picked by kind: battle round
 * details into a BattleRecordView, alliance state into an AllianceView, or card bitmaps into a
 * TableView. Each path first compares the token and revision captured when the load began with the
 * view's current counters, so a result that arrives after a newer request or a detach is dropped.
 * The data and result fields hold the record and its outcome, the state and its account id, or the
 * bitmap map and card list. The TableView path either stores each loaded bitmap in the cache or
 * recycles it.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class LoadTask implements Runnable {
    public final int kind;
    /**
     * The counter captured when the load began; kind 0 compares it with requestCounter, kind 1
     * with detachCount, and the default kind with generation.
     */
    public final int token;
    public final View target;
    public final int revision;
    public final Object data;
    public final Object result;

    public LoadTask(int token, View target, int revision, Object data, Object result, int kind) {
        this.kind = kind;
        this.token = token;
        this.target = target;
        this.revision = revision;
        this.data = data;
        this.result = result;
    }

    public LoadTask(AllianceView target, int token, JSONObject data, int revision, String result) {
        this.kind = 1;
        this.target = target;
        this.token = token;
        this.data = data;
        this.revision = revision;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BattleRecordView recordView = (BattleRecordView) this.target;
                int requestCounter = recordView.requestCounter;
                // Both counters must still match and the view's filterPlayerId must equal the
                // record's id, otherwise the outcome is dropped without touching the view.
                if (this.token == requestCounter) {
                    if (this.revision == recordView.requestId) {
                        String filterPlayerId = recordView.filterPlayerId;
                        BattleRecord record = (BattleRecord) this.data;
                        if (GameUtils.valuesEqual(filterPlayerId, record.id)) {
                            Object outcome = this.result;
                            boolean failed = outcome instanceof OutcomeFailure;
                            String failedMessage = "明细加载失败，请重试";
                            // A successful outcome is cached under the record id only when it
                            // matches the record; a mismatch sets the failure status instead.
                            if (!failed) {
                                BattleRecordRounds rounds = (BattleRecordRounds) outcome;
                                if (rounds.matchesRecord(record)) {
                                    recordView.roundsCache.put(record.id, rounds);
                                } else {
                                    recordView.roundsStatus = "明细加载失败，请重试";
                                }
                            }

                            // A failure outcome also sets a status: the service-unavailable
                            // exception gets its own message, and any other error gets the general
                            // failure message.
                            Throwable error = Outcomes.exceptionOf(outcome);
                            if (error != null) {
                                recordView.roundsStatus = error instanceof BattleServiceUnavailableException ? "逐局明细暂未连接" : failedMessage;
                            }

                            // The content is rebuilt for every accepted outcome, success or
                            // failure.
                            recordView.rebuildContent();
                        }
                    }
                }

                return;
            }
            case 1: {
                AllianceView allianceView = (AllianceView) this.target;
                // Only an attached view whose detachCount still equals the token is touched;
                // anything else ends here without scheduling another refresh.
                if (allianceView.attached) {
                    int detachCount = allianceView.detachCount;
                    if (this.token == detachCount) {
                        allianceView.isAttached = false;
                        JSONObject state = (JSONObject) this.data;
                        if (state != null) {
                            int requestSeq = allianceView.requestSeq;
                            // State is applied only if no newer request has started, none is in
                            // flight, and it was loaded for the account that is current now.
                            if (this.revision == requestSeq && !allianceView.requestInFlight) {
                                ClubRoomManager dispatcher = allianceView.dispatcher;
                                String accountId = dispatcher.currentAccountId;
                                if (GameUtils.valuesEqual((String) this.result, accountId)) {
                                    // The UI is rebuilt only when applyState returns true and
                                    // viewMode is empty.
                                    if (allianceView.applyState(state) && allianceView.viewMode.length() == 0) {
                                        allianceView.rebuildUi();
                                    }

                                    Integer sessionId = allianceView.sessionId;
                                    if (sessionId != null) {
                                        int session = sessionId;
                                        JSONObject fundingInfo = allianceView.fundingInfo;
                                        // The card-pool check runs only on the funding screen,
                                        // with a session, funding info, no request in flight and
                                        // layoutReady still false.
                                        if (fundingInfo != null && GameUtils.valuesEqual(allianceView.viewMode, "funding")
                                                && !allianceView.requestInFlight && !allianceView.layoutReady) {
                                            String fundingId = fundingInfo.optString("id");
                                            int fundingRevision = fundingInfo.optInt("revision");
                                            Iterator letters = allianceView.getJsonList("letters").iterator();

                                            // find the letter whose id matches the funding entry
                                            Object match;
                                            // Leaves match null when no letter has that id, which
                                            // skips the watcher.
                                            do {
                                                if (!letters.hasNext()) {
                                                    match = null;
                                                    break;
                                                }
                                                match = letters.next();
                                            } while (!GameUtils.valuesEqual(((JSONObject) match).optString("id"), fundingId));

                                            JSONObject letter = (JSONObject) match;
                                            if (letter != null) {
                                                JSONObject cardPool = letter.optJSONObject("cardPool");
                                                // A missing card pool, or one whose revision differs
                                                // from the funding revision, starts a watcher:
                                                // funding revision 4 with card pool revision 3
                                                // starts one, while 4 with 4 does not.
                                                if (cardPool == null || cardPool.optInt("revision") != fundingRevision) {
                                                    // Set before the thread starts, so the check above
                                                    // fails on later runs and no second watcher starts
                                                    // while the flag stays true.
                                                    allianceView.layoutReady = true;
                                                    int currentSeq = allianceView.requestSeq;
                                                    int currentDetachCount = allianceView.detachCount;
                                                    String currentAccountId = dispatcher.currentAccountId;
                                                    // The counters and account id are read again here,
                                                    // after applyState, and passed as values to the
                                                    // loader.
                                                    Thread watcher = new Thread(new CardPoolLoader(allianceView, session, fundingId, currentDetachCount, currentSeq, currentAccountId, fundingRevision), "jinli-alliance-lock-watch");
                                                    // As a daemon thread it does not keep the process
                                                    // alive.
                                                    watcher.setDaemon(true);
                                                    watcher.start();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs whenever the attach checks passed, even for null or stale state; a
                        // state carrying syncToken asks for the next refresh after 50 instead of
                        // 1000.
                        allianceView.scheduleRefresh(state != null && state.has("syncToken") ? 50L : 1000L);
                    }
                }

                return;
            }

            default: {
                int token = this.token;
                TableView table = (TableView) this.target;
                int style = this.revision;
                LinkedHashMap bitmaps = (LinkedHashMap) this.data;
                Iterable cards = (List) this.result;
                // Bitmaps are kept only for the current generation of a view that is not released,
                // and only for the style that is still the default; otherwise control falls
                // through to the recycle loop below.
                if (token == table.generation && !table.released) {
                    CardRenderer3 loader = CardRenderer.loader;
                    if (CardRenderer.defaultStyle == style) {
                        // A style change makes every cached bitmap and seat rect outdated, so all
                        // are recycled and cleared before the new style is recorded in dealIndex.
                        if (table.dealIndex != style) {
                            Iterator cached = table.bitmapCache4.values().iterator();

                            while (cached.hasNext()) {
                                ((Bitmap) cached.next()).recycle();
                            }

                            table.bitmapCache4.clear();
                            table.seatRects.clear();
                            table.dealIndex = style;
                        }

                        ArrayList cardIds = new ArrayList<>(IterableSizes.sizeOf(cards));
                        for (BombCard card : (Iterable<BombCard>) cards) {
                            cardIds.add(card.cardId);
                        }

                        // The keep set holds each card id from the list plus back, and is sized
                        // for the ids and that one extra key.
                        Set uniqueIds = CollectionOps.toSet(cardIds);
                        LinkedHashSet keep = new LinkedHashSet<>(MapSizing.capacityFor(uniqueIds.size() + 1));
                        keep.addAll(uniqueIds);
                        keep.add("back");

                        // Iterates over a copy of the keys, so removing from the cache does not
                        // disturb the loop. Example: a cache of A, C and back with cards A and B
                        // recycles and drops only C.
                        for (String key : (List<String>) CollectionOps.toList(table.bitmapCache4.keySet())) {
                            if (!keep.contains(key)) {
                                Bitmap stale = (Bitmap) table.bitmapCache4.remove(key);
                                if (stale != null) {
                                    stale.recycle();
                                }
                            }
                        }

                        for (Map.Entry entry : (Set<Map.Entry>) bitmaps.entrySet()) {
                            String key = (String) entry.getKey();
                            Bitmap bitmap = (Bitmap) entry.getValue();
                            // An already cached key keeps its existing bitmap and the newly loaded
                            // duplicate is recycled; continuing the example, the new A is recycled
                            // and B is stored.
                            if (table.bitmapCache4.containsKey(key)) {
                                bitmap.recycle();
                            } else {
                                table.bitmapCache4.put(key, bitmap);
                            }
                        }

                        return;
                    }
                }

                // Loaded bitmaps for a stale, released or outdated-style request are all recycled,
                // since no cache takes them.
                Iterable values = bitmaps.values();
                GameUtils.checkNotNullExpression(values, "<get-values>(...)");
                for (Bitmap bitmap : (Iterable<Bitmap>) values) {
                    bitmap.recycle();
                }

                return;
            }
        }
    }
}
