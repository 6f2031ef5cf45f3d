/*
 * Runs a run-fast game against a remote room by sending named JSON actions such as play, pass,
 * trustee, ready and match replies over a GameRoom3 connection. The connection is created and
 * started in configure with callbacks bound to this session and the listener. save and resume stop
 * and restart it, and release tears it down. Hints rotate through handOptions on the client side.
 * Checkpoints are not supported: getCheckpoint returns null and restore returns false. A static
 * set shared by all instances marks room ids to be treated as reconnections.
 */
package app.lobby;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑得快联网对局连接对象。
 *
 * 负责出牌、过牌、托管、提示、准备和匹配应答。
 */
public final class RemoteGameSession extends ReadyState implements FastBattleCheckpointHost {
    /**
     * Shared by all instances. configure removes the room id, and finding it there means the join
     * is treated as a reconnect.
     */
    public static final ConcurrentHashMap.KeySetView activeRoomIds = ConcurrentHashMap.newKeySet();
    public GameRoom3 connection;
    public Sized listener;
    public String roomId;
    public int seatIndex;
    public List playerScores;
    public List pendingCards;
    public Object hand;
    public Object handOptions;
    /**
     * Position in handOptions for the next hint; release sets it back to 0.
     */
    public int cursor;
    public String lastPhase;
    /**
     * This player's index in the state's choices array; the other player's entry is read at 1 −
     * choiceSlot.
     */
    public int choiceSlot;
    public JSONObject stateJson;
    public PlayCardTask pendingTimeout;
    public boolean pendingFlag;
    public int lastAction;
    public Integer pendingSeat;
    public boolean reconnecting;
    public ActionDispatcher ruleSet;
    public boolean birdMode;
    public JSONObject statusJson;
    public EventHandler clock;
    /** The table scene that shows the ready state; told on every room state read. */
    public ReadyStateHandler sceneHandler;
    /**
     * −1 while no timeout is pending.
     */
    public int timeoutGeneration;
    public final Handler handler;

    public RemoteGameSession() {
        this.playerScores = CollectionUtilsKt.listOf(new Integer[]{0, 0});
        this.hand = EmptyList.INSTANCE;
        this.pendingCards = EmptyList.INSTANCE;
        this.handOptions = EmptyList.INSTANCE;
        this.lastPhase = "";
        this.handler = new Handler(Looper.getMainLooper());
        this.lastAction = -1;
        this.timeoutGeneration = -1;
    }

    @Override
    public final void release() {
        cancelTimeout();
        lastAction = -1;
        GameRoom3 connection = this.connection;
        if (connection != null) {
            connection.stop();
        }
        this.connection = null;
        listener = null;
        this.handOptions = EmptyList.INSTANCE;
        this.pendingCards = EmptyList.INSTANCE;
        lastPhase = "";
        cursor = 0;
    }

    @Override
    public final void pause() {
        List options = (List) handOptions;
        if (options.isEmpty()) {
            GameTableView discard = (GameTableView) listener;
            if (discard != null) {
                List empty = EmptyList.INSTANCE;
                discard.setSelectedCards(empty);
            }
            return;
        }
        GameTableView discard = (GameTableView) listener;
        if (discard != null) {
            List hint = (List) options.get(cursor % options.size());
            discard.setSelectedCards(hint);
        }
        cursor = (cursor + 1) % options.size();
    }

    @Override
    public final void resume() {
        GameRoom3 connection = this.connection;
        if (connection != null) {
            connection.start();
        }
    }

    @Override
    public final RunFastBattleCheckpoint getCheckpoint() {
        return null;
    }

    @Override
    public final void save() {
        cancelTimeout();
        GameRoom3 connection = this.connection;
        if (connection != null) {
            connection.stop();
        }
    }

    @Override
    public final void playCards(List probe) throws JSONException {
        cancelTimeout();
        GameRoom3 connection = this.connection;
        if (connection != null) {
            JSONObject probeObject = new JSONObject().put("cards", new JSONArray(probe));
            GameUtils.checkNotNullExpression(probeObject, "put(...)");
            connection.sendAction("play", probeObject);
        }
    }

    @Override
    public final void configure(String roomId, String seed, Sized listener) {
        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(seed, "seed");
        GameUtils.checkParameterNotNull(listener, "listener");
        // remove both tests for and consumes the reconnect mark for this room.
        boolean stale = activeRoomIds.remove(roomId);
        if (stale || !GameUtils.valuesEqual(this.roomId, roomId)) {
            pendingSeat = null;
        }
        // Evaluated as (same room and already reconnecting) or marked.
        boolean resumed = GameUtils.valuesEqual(this.roomId, roomId) && reconnecting || stale;
        reconnecting = resumed;
        this.roomId = roomId;
        // release keeps roomId but clears the listener, which is why the listener is assigned only
        // afterwards.
        release();
        this.listener = listener;
        Flag started = new Flag();
        started.value = true;
        // The connection is started before it is stored on the session.
        GameRoom3 connection = new GameRoom3(roomId, new RoomCallback2(this, started, roomId, listener, 10),
                new CallbackSwitch(this, listener, 29));
        connection.start();
        this.connection = connection;
    }

    @Override
    public final boolean restore(RunFastBattleCheckpoint checkpoint, GameTableView listener) {
        return false;
    }

    @Override
    public final void setTrusteeEnabled(boolean enabled) {
        try {
            cancelTimeout();
            GameRoom3 connection = this.connection;
            if (connection != null) {
                JSONObject payload = new JSONObject().put("enabled", enabled);
                GameUtils.checkNotNullExpression(payload, "put(...)");
                connection.sendAction("trustee", payload);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void reset() {
        cancelTimeout();
        GameRoom3 connection = this.connection;
        if (connection != null) {
            GameRoom3.sendEmpty(connection, "pass");
        }
    }

    /**
     * Returns null when there is no state, no choices array or a null entry. For example, with
     * choiceSlot 0 and myChoice false it reads index 1.
     */
    public final Boolean optChoice(boolean myChoice) {
        Boolean result = null;
        JSONObject state = stateJson;
        if (state != null) {
            JSONArray choices = state.optJSONArray("choices");
            if (choices != null) {
                int index;
                if (myChoice) {
                    index = choiceSlot;
                } else {
                    index = 1 - choiceSlot;
                }
                if (!choices.isNull(index)) {
                    result = choices.optBoolean(index);
                }
            }
        }
        return result;
    }

    public final void cancelTimeout() {
        PlayCardTask task = pendingTimeout;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        pendingTimeout = null;
        timeoutGeneration = -1;
    }

    public final boolean isChoosing() {
        JSONObject state = stateJson;
        // True only when the state's phase is exactly "choosing"; a missing state gives false.
        return GameUtils.valuesEqual(state != null ? state.optString("phase") : null, "choosing");
    }

    /**
     * Sends the token and the agree flag as runFastMatchRespond; JSON errors propagate unchecked.
     */
    public final void sendMatchRespond(String token, boolean allowTakeOver) {
        try {
            GameRoom3 connection = this.connection;
            if (connection != null) {
                JSONObject params = new JSONObject().put("token", token).put("agree",
                        allowTakeOver);
                GameUtils.checkNotNullExpression(params, "put(...)");
                connection.sendAction("runFastMatchRespond", params);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Sends nothing and returns false while the status is "pending". Enabling in bird mode sends
     * birdReady; every other case sends ready with the flag. It returns true only when the
     * connection reports the send succeeded.
     */
    public final boolean tryReady(boolean enabled) throws JSONException {
        JSONObject status = statusJson;
        boolean pending = GameUtils.valuesEqual(status != null ? status.optString("status") : null,
                "pending");
        boolean sent = false;
        if (!pending) {
            if (enabled && birdMode) {
                GameRoom3 connection = this.connection;
                if (connection == null || !GameRoom3.sendEmpty(connection, "birdReady")) {
                    return sent;
                }
            } else {
                GameRoom3 conn = this.connection;
                if (conn == null) {
                    return sent;
                }
                JSONObject payload = new JSONObject().put("enabled", enabled);
                GameUtils.checkNotNullExpression(payload, "put(...)");
                if (!conn.sendAction("ready", payload)) {
                    return sent;
                }
            }
            sent = true;
        }
        return sent;
    }

    /**
     * Rethrows any throwable without wrapping; the cast to T is unchecked, so checked exceptions
     * pass undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
