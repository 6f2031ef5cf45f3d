package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * One runnable for several off-thread and posted steps, chosen by kind. The five values keep the
 * order the callers pass them in.
 *
 * Kinds with an explicit number:
 *  0 (target, token, playerId, callback, snapshot): worker thread; confirms the wallet snapshot
 *    with the account API at path target, then reports on the main thread whether playerId is
 *    still the wallet owner (true) or not / the request failed (false).
 *  4 (flag holder, guest manager, watchdog, next, throwable): a guest-account call that failed
 *    before it started; reports the failure once.
 *  5 (flag holder, guest manager, watchdog, next, result): the guest-account call's result;
 *    reported once, and the timeout watchdog is dropped.
 *  8 (client, cancelled, pending auth holder, callback, thread holder): the "wechat-challenge"
 *    worker; asks the WeChat account API for a login challenge and its proof token.
 * The five-value form picks the kind from the first value:
 *  1 (null, owner, query, mapper, callback): a battle-records query; the mapped page or the
 *    failure goes to callback on the main thread.
 *  2 (chat repository, text, category, message kind, listener): sends a support chat message.
 *  3 (cached query, record, records, context, key): prefetches a record's rounds so its detail
 *    opens from the cache; the pending key is released afterwards.
 */
public final class TaskRunnable implements Runnable {
    /** Results are delivered on the main thread, where the views they touch live. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int kind;

    public TaskRunnable(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.kind = kind;
    }

    public TaskRunnable(Object first, Object second, Object third, Object fourth, Object fifth) {
        this(first, second, third, fourth, fifth, first == null ? 1 : first instanceof ChatRepository ? 2 : 3);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String target = (String) this.first;
                String token = (String) this.second;
                final String playerId = (String) this.third;
                final Transformer2 callback = (Transformer2) this.fourth;
                final Snapshot2 snapshot = (Snapshot2) this.fifth;
                boolean confirmed;
                try {
                    AccountWallet.requestAccount(target, token, null);
                    confirmed = true;
                } catch (Throwable error) {
                    confirmed = false;
                }
                final boolean ok = confirmed;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The owner may have changed while the request ran.
                        callback.transform(Boolean.valueOf(ok && GameUtils.valuesEqual(AccountWallet.ownerId, playerId)
                                && snapshot.account.id.equals(playerId)));
                    }
                });
                return;
            }
            case 1: {
                String owner = (String) this.second;
                JSONObject query = (JSONObject) this.third;
                Transformer2 mapper = (Transformer2) this.fourth;
                final Transformer2 callback = (Transformer2) this.fifth;
                Object value;
                try {
                    JSONObject response = BattleRecordRepository.INSTANCE.fetchRecords(owner, query, BattleRecordRepository.cacheTtl(query));
                    value = mapper.transform(response);
                } catch (Throwable error) {
                    value = CommonUtils2.toFailure(error);
                }
                final Result result = new Result(value);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.transform(result);
                    }
                });
                return;
            }
            case 2: {
                ChatRepository repository = (ChatRepository) this.first;
                String text = (String) this.second;
                String category = (String) this.third;
                String messageKind = (String) this.fourth;
                final Transformer2 listener = (Transformer2) this.fifth;
                MarkerInterface outcome;
                try {
                    repository.openSession();
                    JSONObject body = new JSONObject().put("text", text).put("kind", messageKind)
                            .put("category", category).put("requestId", UUID.randomUUID().toString());
                    outcome = new SendSuccess(ChatRepository.Companion.request(repository, "messages", body, null));
                } catch (Throwable error) {
                    outcome = SendFailure.INSTANCE;
                }
                final MarkerInterface delivered = outcome;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.transform(delivered);
                    }
                });
                return;
            }
            case 3: {
                ReplayQuery cached = (ReplayQuery) this.first;
                BattleRecord record = (BattleRecord) this.second;
                String key = (String) this.fifth;
                try {
                    JSONObject body = new JSONObject(cached.body).put("view", "rounds").put("recordId", record.id);
                    BattleRecordRepository.INSTANCE.fetchRecords(cached.owner, body, BattleRecordRepository.cacheTtl(body));
                } catch (Throwable ignored) {
                    // A failed prefetch only means the detail loads when it is opened.
                } finally {
                    BattleRecordRepository.pendingKeys.remove(key);
                }
                return;
            }
            case 4:
            case 5: {
                AtomicBoolean finished = (AtomicBoolean) ((TypedWrapper) this.first).target;
                GuestAccountManager manager = (GuestAccountManager) this.second;
                WeChatTask watchdog = (WeChatTask) this.third;
                Transformer2 next = (Transformer2) this.fourth;
                // The watchdog and this step race for one flag, so next gets exactly one result.
                if (finished.compareAndSet(false, true)) {
                    manager.mainHandler.removeCallbacks(watchdog);
                    next.transform(this.kind == 4
                            ? new Result(CommonUtils2.toFailure((Throwable) this.fifth))
                            : this.fifth);
                }
                return;
            }
            case 8: {
                WechatLoginClient client = (WechatLoginClient) this.first;
                AtomicBoolean cancelled = (AtomicBoolean) this.second;
                Splitter pendingAuth = (Splitter) this.third;
                Transformer2 callback = (Transformer2) this.fourth;
                try {
                    JSONObject challenge = WechatLoginClient.Companion.sendAccountRequest(client, "wechat/challenge", new JSONObject(), null);
                    if (cancelled.get()) {
                        return;
                    }
                    // The challenge and its proof wait in the auth callback for the WeChat auth
                    // code, which WechatExchangeRequest trades for a session. The pending auth
                    // handle is kept where CancelHandle cancels it.
                    final String challengeId = challenge.getString("challenge");
                    final String proof = challenge.getString("proof");
                    mainHandler.post(() -> {
                        if (!cancelled.get()) {
                            pendingAuth.value = WechatShare.requestAuth(client.context,
                                    new ContinuationLambda(callback, challengeId, client, cancelled, (Splitter) this.fifth, proof, 1));
                        }
                    });
                } catch (Throwable error) {
                    final Object failure = CommonUtils2.toFailure(error);
                    WechatLoginClient.deliverResult(cancelled, client, callback, failure);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown task kind " + this.kind);
        }
    }
}
