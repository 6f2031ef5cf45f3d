/*
 * Matchmaking ticket for one search, identified by a random UUID that every request body carries.
 * poll, given the current time, sends a search request when both rate limits allow and returns the
 * latest snapshot. finish, and cancel before the ticket ends, send a closing message and bump the
 * poll sequence so in-flight request ids stop matching. All requests go through one shared
 * single-thread executor, so they run one at a time in submission order, and start records the
 * club manager's current account that later requests are sent with.
 */
package app.lobby;

import android.os.SystemClock;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class MatchmakingTicket implements Round {
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(20));
    /** Where messages for the player go (a String each). */
    public final Transformer2 auth;
    public final String level;
    public final boolean autoFill;
    public final LobbyCallback4 session;
    public final SwitchTask callbacks;
    public final String game;
    public final int deckCount;
    public boolean status;
    public final String ticketId;
    public String accountId;
    public MatchingTransportResult snapshot;
    public Opponent lastState;
    /**
     * Tracks the pending request: the last sequence number, the id still awaited, when a request
     * was last sent and the minimum gap between sends.
     */
    public final MatchInfo pollState;
    public int attempts;
    public boolean firstPoll;
    public long lastRequestTime;
    public long lastPollTime;
    public boolean cancelled;
    public boolean ended;

    @Override
    public final void start(GameType2 gameType, Opponent opponent) {
        SynchronizedLazy store = ClubRoomManager.sharedStore;
        this.accountId = GameUtils.clubManager().currentAccountId;
        this.lastState = opponent;
        // The snapshot is replaced by one listing only the opponent, so polls after start report
        // that player.
        this.snapshot = new MatchingTransportResult(
                CommonUtils2.singletonListOf(opponent),
                null,
                null,
                14
        );
    }

    @Override
    public final void resumeSearch(long j) {
        // Setting the last request time back to -1000 lets the very next poll send at once.
        this.lastRequestTime = -1000L;
    }

    @Override
    public final void finish() {
        // Marking the ticket ended makes poll return the stored snapshot and makes cancel do
        // nothing.
        this.ended = true;
        this.pollState.pendingId = null;
        // Clearing pendingId and bumping the sequence means the id of any request still in flight
        // no longer equals either value.
        this.pollState.sequence += 1L;
        this.sendComplete(0);
    }

    /**
     * Sends the completion message for this ticket on the shared executor; the argument is handed
     * on to the task that handles the reply.
     */
    public final void sendComplete(int i) {
        try {
            JSONObject jSONObject = new JSONObject()
                    .put("ticket", this.ticketId)
                    .put("complete", true);
            GameUtils.checkNotNullExpression(jSONObject, "put(...)");
            WeChatTask weChatTask = new WeChatTask(
                    this.accountId,
                    jSONObject,
                    new MatchCheckTask(i, this),
                    21
            );
            executor.execute(weChatTask);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final MatchingTransportResult poll(long now) {
        try {
            // After cancel or finish no more requests go out and the last snapshot is returned
            // unchanged.
            if (this.cancelled || this.ended) {
                return this.snapshot;
            }
            Long readyId = null;
            // a new request is sent at most every 800 ms and only when the previous one may be replaced
            if (now - this.lastRequestTime >= 800L) {
                MatchInfo pollState = this.pollState;
                // A new sequence number is taken only when nothing is pending or the last send is
                // at least minIntervalMillis old; for example with lastSendAt 1000 and a minimum
                // of 3000, a poll at 2500 sends nothing while a request is pending.
                if (pollState.pendingId == null ||
                        now - pollState.lastSendAt >=
                                pollState.minIntervalMillis) {
                    pollState.lastSendAt = now;
                    long sequence =
                            pollState.sequence + 1L;
                    pollState.sequence = sequence;
                    pollState.pendingId = Long.valueOf(sequence);
                    // The fresh sequence number both marks the request as pending and travels with
                    // its reply handler.
                    readyId = Long.valueOf(sequence);
                }
            }
            if (readyId != null) {
                // lastRequestTime moves only when a request is actually sent, so a poll turned
                // away by the pending check lets the next poll try again.
                this.lastRequestTime = now;
                JSONObject jSONObject = new JSONObject()
                        .put("ticket", this.ticketId)
                        .put("game", this.game)
                        .put("level", this.level)
                        .put("deckCount", this.deckCount);
                // autoFill is added only when set, so the key is absent rather than false
                // otherwise.
                if (this.autoFill) {
                    jSONObject.put("autoFill", true);
                }
                GameUtils.checkNotNullExpression(jSONObject, "body(...)");
                WeChatTask weChatTask =
                        new WeChatTask(
                                this.accountId,
                                jSONObject,
                                new ActionHandler4(
                                        this,
                                        readyId,
                                        3
                                ),
                                21
                        );
                executor.execute(weChatTask);
            }
            MatchingTransportResult currentSnapshot;
            // The stored snapshot is returned unless this is the first poll, or it names a room
            // and more than 2500 ms have passed since lastPollTime; in those cases a new result
            // keeping only the players is returned.
            if (!this.firstPoll &&
                    (this.snapshot.roomId == null ||
                            SystemClock.elapsedRealtime() -
                                    this.lastPollTime <=
                                    2500L)) {
                currentSnapshot = this.snapshot;
            } else {
                List players = this.snapshot.players;
                GameUtils.checkParameterNotNull(players, "players");
                currentSnapshot = new MatchingTransportResult(
                        players,
                        null,
                        null,
                        false
                );
            }
            return currentSnapshot;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void cancel() {
        try {
            if (!this.ended) {
                // cancelled stops further requests from poll, and status makes the cancel message
                // go out at most once.
                this.cancelled = true;
                this.pollState.pendingId = null;
                this.pollState.sequence += 1L;
                if (!this.status && !this.ended) {
                    this.status = true;
                    JSONObject jSONObject = new JSONObject()
                            .put("ticket", this.ticketId)
                            .put("cancel", true);
                    GameUtils.checkNotNullExpression(jSONObject, "put(...)");
                    WeChatTask weChatTask = new WeChatTask(
                            this.accountId,
                            jSONObject,
                            new RoomCreator(2, this),
                            21
                    );
                    executor.execute(weChatTask);
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public MatchmakingTicket(String game, String level, int deckCount, Transformer2 auth, LobbyCallback4 session, boolean autoFill, SwitchTask callbacks) {
        GameUtils.checkParameterNotNull(level, "level");
        this.game = game;
        this.level = level;
        this.deckCount = deckCount;
        this.auth = auth;
        this.session = session;
        this.autoFill = autoFill;
        this.callbacks = callbacks;
        this.attempts = deckCount;
        String uuid = UUID.randomUUID().toString();
        GameUtils.checkNotNullExpression(uuid, "toString(...)");
        this.ticketId = uuid;
        this.snapshot = new MatchingTransportResult(
                EmptyItemList.INSTANCE, null, null, 14
        );
        this.pollState = new MatchInfo();
        // Starting at -1000 makes a first poll at any time from -200 on pass the 800 ms gap, since
        // now minus -1000 is then at least 800.
        this.lastRequestTime = -1000L;
        this.firstPoll = true;
        this.accountId = "";
    }

    /**
     * Rethrows any Throwable unchanged; the unchecked generic cast lets the checked exceptions of
     * JSON building leave without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
