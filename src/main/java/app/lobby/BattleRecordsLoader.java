/*
 * Implements a two-argument Combiner whose work is chosen by the mode field: mode 0 starts a paged
 * battle-record fetch, mode 1 fetches the rounds of one record, and any other mode writes a player
 * list into a lobby room. The four generic fields hold different objects in each mode and are cast
 * inside combine. Network work goes to BattleRecordRepository.networkExecutor as a
 * RecordRequestTask that carries a ParserReference and a callback. Because of this, combine
 * returns UnitObject.INSTANCE at once, and results arrive later through the callback.
 */
package app.lobby;

import android.content.Context;

import com.obnevio.chesslobby.MainActivity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public final class BattleRecordsLoader implements Combiner {
    /**
     * Selects the branch in combine: 0, 1, or any other value for the room update.
     */
    public final int mode;
    /**
     * Read as done in combine: a scope String in modes 0 and 1, a MainActivity otherwise.
     */
    public final Object context;
    /**
     * Read as q in combine: a Context in mode 0, a fallback Combiner in mode 1, a GameType
     * otherwise.
     */
    public final Object callback;
    /**
     * Read as source: a BattleRecordView in modes 0 and 1, a GameType2 otherwise.
     */
    public final Object extra;
    /**
     * Read as body: a LinkedHashMap in modes 0 and 1 (record id to query in mode 1), a BombVariant
     * otherwise.
     */
    public final Serializable cache;

    /**
     * Stores its arguments, in order, into context, callback, extra and cache. The caller must
     * pass objects that match the casts of the chosen mode.
     */
    public BattleRecordsLoader(Object q, Object context, Object callback, Serializable recordCache, int mode) {
        this.mode = mode;
        this.context = q;
        this.callback = context;
        this.extra = callback;
        this.cache = recordCache;
    }

    /**
     * Fixes mode 1: cache maps record ids to known queries, callback handles ids with no known
     * query, context is the scope and source is the view.
     */
    public BattleRecordsLoader(LinkedHashMap cache, Combiner callback, String context, BattleRecordView source) {
        this.mode = 1;
        this.cache = cache;
        this.callback = callback;
        this.context = context;
        this.extra = source;
    }

    @Override
    public final Object combine(Object p1, Object p2) {
        try {
            BattleRecordsQuery resolvedQuery = null;
            UnitObject unitObject = UnitObject.INSTANCE;
            int i = this.mode;
            Serializable body = this.cache;
            Object q = this.callback;
            Object source = this.extra;
            Object done = this.context;
            // Each branch returns UnitObject.INSTANCE. Any Throwable, including a JSONException
            // from parsing a cached body, leaves through sneakyThrow unchanged.
            switch (i) {
                case 0: {
                    BattleRecordsQuery query = (BattleRecordsQuery) p1;
                    Transformer2 done1 = (Transformer2) p2;
                    GameUtils.checkParameterNotNull(query, "q");
                    GameUtils.checkParameterNotNull(done1, "done");
                    BattleRecordRepository repository = BattleRecordRepository.INSTANCE;
                    BattleRecordView view = (BattleRecordView) source;
                    JSONObject request = BattleRecordRepository.buildRecordsQuery("records", query, view.getServerClubNumber$app_online());
                    GameUtils.checkNotNullExpression(request, "bind$scoped(...)");
                    // Each response page is parsed through BattleRecordRepository.parsePage.
                    ParserReference parser = new ParserReference(1, repository, BattleRecordRepository.class, "parsePage",
                            "parsePage(Lorg/json/JSONObject;)Lcom/obnevio/chesslobby/BattleRecordsPage;", 0);
                    Context context = (Context) q;
                    Context applicationContext = context.getApplicationContext();
                    LinkedHashMap map = (LinkedHashMap) body;
                    String scope = (String) done;
                    // The page callback receives done1 together with scope, query, view, context
                    // and the map.
                    ContinuationLambda pageCallback = new ContinuationLambda(done1, scope, query, view, context, map, 0);
                    // Mode 0 hands the task the application context rather than the given Context.
                    RecordRequestTask task = new RecordRequestTask(applicationContext, scope, request, parser, pageCallback);
                    BattleRecordRepository.networkExecutor.execute(task);
                    return unitObject;
                }
                case 1: {
                    String str2 = (String) p1;
                    Transformer2 done2 = (Transformer2) p2;
                    GameUtils.checkParameterNotNull(str2, "id");
                    GameUtils.checkParameterNotNull(done2, "done");
                    LinkedHashMap k = (LinkedHashMap) body;
                    // The loader's own id-to-query map is tried first.
                    BattleRecordsQuery q3 = (BattleRecordsQuery) k.get(str2);
                    String scope = (String) done;
                    BattleRecordView view = (BattleRecordView) source;
                    if (q3 == null) {
                        // Falls back to the repository's record cache. The cached entry is
                        // accepted only if its owner equals the scope and its clubId equals the
                        // view's server club ID; a mismatch on either discards it.
                        ReplayQuery cached = (ReplayQuery) BattleRecordRepository.recordCache.get(str2);
                        if (cached != null) {
                            if (GameUtils.valuesEqual(cached.owner, scope)) {
                                String clubID = view.getServerClubID$app_online();
                                if (!GameUtils.valuesEqual(cached.clubId, clubID)) {
                                    cached = null;
                                }
                            } else {
                                cached = null;
                            }
                            if (cached != null) {
                                // Rebuilds the query from the cached JSON body. A missing key
                                // makes getString or getInt throw, and that exception propagates
                                // out of combine.
                                JSONObject json = new JSONObject(cached.body);
                                String string = json.getString("scope");
                                GameUtils.checkNotNullExpression(string, "getString(...)");
                                String string2 = json.getString("startDate");
                                GameUtils.checkNotNullExpression(string2, "getString(...)");
                                String string3 = json.getString("endDate");
                                GameUtils.checkNotNullExpression(string3, "getString(...)");
                                String string4 = json.getString("keyword");
                                GameUtils.checkNotNullExpression(string4, "getString(...)");
                                resolvedQuery = new BattleRecordsQuery(json.getInt("page"), json.getInt("pageSize"), string, string2, string3, string4);
                            }
                        }
                    } else {
                        resolvedQuery = q3;
                    }
                    // With no query from either source, the whole request goes to the fallback
                    // Combiner with the same id and done callback.
                    if (resolvedQuery == null) {
                        ((Combiner) q).combine(str2, done2);
                    } else {
                        BattleRecordRepository repository = BattleRecordRepository.INSTANCE;
                        // The rounds request reuses the query's filters and adds the record id as
                        // recordId.
                        JSONObject request = BattleRecordRepository.buildRecordsQuery("rounds", resolvedQuery, view.getServerClubNumber$app_online()).put("recordId", str2);
                        GameUtils.checkNotNullExpression(request, "put(...)");
                        ParserReference parser = new ParserReference(1, repository, BattleRecordRepository.class, "parseRounds",
                                "parseRounds(Lorg/json/JSONObject;)Lcom/obnevio/chesslobby/BattleRecordRounds;", 2);
                        ErrorHandlingCallback roundsCallback = new ErrorHandlingCallback(done2, view, 0);
                        // Unlike mode 0, the rounds task gets a null context; results reach done2
                        // through ErrorHandlingCallback.
                        RecordRequestTask task = new RecordRequestTask(null, scope, request, parser, roundsCallback);
                        BattleRecordRepository.networkExecutor.execute(task);
                    }
                    return unitObject;
                }
                default: {
                    String recordId = (String) p1;
                    List players = (List) p2;
                    int stableFlags = MainActivity.stableFlags;
                    GameUtils.checkParameterNotNull(recordId, "code");
                    GameUtils.checkParameterNotNull(players, "players");
                    MainActivity activity = (MainActivity) done;
                    LobbyView2 v = activity.lobbyView;
                    // A null lobbyView is reported through throwUninitialized before any room work
                    // is done.
                    if (v == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    RoomStore roomDirectory = v.getRoomDirectory();
                    GameType gameType = (GameType) q;
                    Iterator it = roomDirectory.roomsFor(gameType).iterator();
                    Object found;
                    // Linear search over the rooms for this game type for the first room whose
                    // code equals recordId. found stays null when none matches, including when the
                    // list is empty.
                    do {
                        if (!it.hasNext()) {
                            found = null;
                            break;
                        }
                        found = it.next();
                    } while (!GameUtils.valuesEqual(((LobbyRoom) found).code, recordId));
                    LobbyRoom lobbyRoom = (LobbyRoom) found;
                    LobbyView2 v2 = activity.lobbyView;
                    if (v2 == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    RoomStore directory = v2.getRoomDirectory();
                    // When no room matches, a new WAITING room is built from the code, the game
                    // mode's player count and the variant.
                    if (lobbyRoom == null) {
                        GameType2 gameMode = (GameType2) source;
                        RoomStatus status = RoomStatus.WAITING;
                        BombVariant variant = (BombVariant) body;
                        int playerCount = gameMode.playerCount;
                        lobbyRoom = new LobbyRoom(recordId, playerCount, status, variant, 16);
                    }
                    // The room, found or new, is replaced in the directory for this game type by a
                    // copy that carries the given players.
                    directory.replaceRoom(gameType, LobbyRoom.copy$default(lobbyRoom, null, players, null, null, 61));
                    return unitObject;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (such as JSONException) without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
