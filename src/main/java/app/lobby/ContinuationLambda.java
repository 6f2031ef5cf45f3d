/*
 * A Transformer2 whose behaviour is chosen by kind, with the same generic fields holding different
 * objects in each branch. Kind 0 takes a battle-records page result, maps each record id to its
 * query, stores the queries and prefetches details, handles a DefaultCompatLayout failure by
 * turning off the all tab, and then forwards the result. Kind 1 hands a login result to the
 * client's main handler. Any other kind takes a string for a player dialog and updates shared flag
 * and value holders before calling the draw provider.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationLambda implements Transformer2 {
    public final int kind;
    public final Object continuation;
    public final Object clubId;
    public final Object host;
    public final Object flag;
    public final Object context;
    public final Serializable seen;

    public ContinuationLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Serializable serializable, int i) {
        this.kind = i;
        this.continuation = obj;
        this.clubId = obj2;
        this.host = obj3;
        this.flag = obj4;
        this.context = obj5;
        this.seen = serializable;
    }

    /**
     * Kind 1 constructor. The key is stored in clubId, the value in seen and the callback in
     * continuation, so the casts in case 1 read them back from those fields.
     */
    public ContinuationLambda(WechatLoginClient client, AtomicBoolean done, Splitter holder, String key, String value, Transformer2 callback) {
        this.kind = 1;
        this.host = client;
        this.flag = done;
        this.context = holder;
        this.clubId = key;
        this.seen = value;
        this.continuation = callback;
    }

    @Override
    public final Object transform(Object obj) {
        switch (this.kind) {
            case 0: {
                Result result = (Result) obj;
                Object value = result.value;
                boolean failed = value instanceof ResultFailure;
                BattleRecordView recordView = (BattleRecordView) this.flag;
                if (!failed) {
                    BattleRecordsPage battleRecordsPage = (BattleRecordsPage) value;
                    BattleRecordsQuery battleRecordsQuery = (BattleRecordsQuery) this.host;
                    // Maps each record id to the query that loaded it. A repeated id is
                    // overwritten with the latest query, and the LinkedHashMap keeps
                    // first-insertion order.
                    Iterator iterator = battleRecordsPage.items.iterator();
                    while (iterator.hasNext()) {
                        ((LinkedHashMap) this.seen).put(((BattleRecord) iterator.next()).id, battleRecordsQuery);
                    }
                    String serverClubId = recordView.getServerClubID$app_online();
                    BattleRecordRepository.rememberQueries((String) this.clubId, battleRecordsQuery, serverClubId, battleRecordsPage);
                    Context applicationContext = ((Context) this.context).getApplicationContext();
                    GameUtils.checkNotNullExpression(applicationContext, "getApplicationContext(...)");
                    // Details are prefetched for Lists.takeFirst of the page items with a count of
                    // 3, using the application context.
                    BattleRecordRepository.prefetchDetails(applicationContext, Lists.takeFirst(battleRecordsPage.items, 3));
                }
                Throwable th = Result.exceptionOf(value);
                // Acts only on a DefaultCompatLayout failure while allowAllTab is still true.
                // Clearing the flag first means a repeat failure does nothing here. In mode 1 it
                // switches to tab 0; otherwise it rebuilds the content in place.
                if (th != null && (th instanceof DefaultCompatLayout) && recordView.allowAllTab) {
                    recordView.allowAllTab = false;
                    if (recordView.mode == 1) {
                        recordView.selectTab(0);
                    } else {
                        recordView.rebuildContent();
                    }
                }
                ((Transformer2) this.continuation).transform(result);
                return UnitObject.INSTANCE;
            }
            case 1: {
                Result result = (Result) obj;
                WechatLoginClient client = (WechatLoginClient) this.host;
                // The result is not inspected here. It is posted with the done flag, the holder
                // and the callback to the client's main handler, so the exchange runs on that
                // handler's thread.
                client.mainHandler.post(new WechatExchangeTask((AtomicBoolean) this.flag, result, (Splitter) this.context, client, (String) this.clubId, (String) this.seen, (Transformer2) this.continuation));
                return UnitObject.INSTANCE;
            }
            default: {
                String str = (String) obj;
                // Ignores the string unless the dialog captured at creation is still the owner's
                // playerDialog, so a callback for a replaced dialog changes nothing.
                if (((GameDialogs) this.continuation).playerDialog == (Dialog) this.clubId) {
                    ((FlagState) this.host).value = false;
                    // A null string sets the missing flag to true. The string itself, null or not,
                    // is then stored in the context holder.
                    boolean missing = str == null;
                    ((FlagState) this.flag).value = missing;
                    ((Splitter) this.context).value = str;
                    Object draw = ((Splitter) this.seen).value;
                    // The draw provider must already be set when a result arrives; an empty holder
                    // raises an uninitialized error instead of skipping the redraw.
                    if (draw == null) {
                        GameUtils.throwUninitialized("draw");
                        throw null;
                    }
                    ((ValueProvider) draw).getValue();
                }
                return UnitObject.INSTANCE;
            }
        }
    }
}
