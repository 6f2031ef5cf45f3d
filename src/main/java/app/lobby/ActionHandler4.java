/*
 * Routes five callback shapes through one class: the kind chosen at construction selects which
 * branch of combine runs, and first and second carry that branch's context objects. Kind 0 submits
 * a battle-record player query to the network executor. Kind 1 applies the outcome of a room
 * register action to a club register view. Kind 2 starts joining the online room for the current
 * table, and kind 3 handles a matchmaking poll response. Any other kind forwards a register change
 * to GameDialogs.applyChange, and every branch returns the shared UnitObject, so results travel
 * through callbacks and the objects each branch updates.
 */
package app.lobby;

import android.os.SystemClock;

import com.obnevio.chesslobby.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionHandler4 implements Combiner, MatchCallback {
    /**
     * Branch selector for combine: 0 is the battle-record query, 1 the register result, 2 the room
     * join, 3 the matchmaking poll, and anything else a register change.
     */
    public final int kind;
    /**
     * First context: a String handed to the query task for 0, the ClubRegisterView for 1, the
     * MainActivity for 2, the MatchmakingTicket for 3, and a String for the default branch.
     */
    public final Object first;
    /**
     * Second context: the BattleRecordView for 0, the RegisterChange for 1, the GameTableView that
     * asked to join for 2, the poll request id as a Long for 3, and the GameDialogs for the
     * default branch.
     */
    public final Object second;

    /**
     * The casts in combine assume first and second match kind, so a mismatch only shows up as a
     * ClassCastException once combine runs.
     */
    public ActionHandler4(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Kind 4 reaches the default branch, which hands the change to GameDialogs.applyChange.
     */
    public ActionHandler4(GameDialogs clubLobbyView2, String str) {
        this.kind = 4;
        this.second = clubLobbyView2;
        this.first = str;
    }

    @Override // app.lobby.Combiner
    public final Object combine(Object obj, Object obj2) {
        // Stays null unless a branch assigns a message, and kind 1 and kind 3 both rely on that
        // starting value.
        String str = null;
        UnitObject unitObject = UnitObject.INSTANCE;
        Object obj3 = this.first;
        Object obj4 = this.second;
        switch (this.kind) {
            case 0:
                BattleRecordsQuery battleRecordsQuery = (BattleRecordsQuery) obj;
                Transformer2 callback = (Transformer2) obj2;
                GameUtils.checkParameterNotNull(battleRecordsQuery, "q");
                GameUtils.checkParameterNotNull(callback, "done");
                BattleRecordRepository battleRecordRepository = BattleRecordRepository.INSTANCE;
                BattleRecordView battleRecordView = (BattleRecordView) obj4;
                // The query body names the players record type and is scoped to the view's server
                // club number. parsePlayers turns the reply into a page, and ErrorHandlingCallback
                // delivers either that page or the failure to done.
                JSONObject buildRecordsQuery = BattleRecordRepository.buildRecordsQuery("players", battleRecordsQuery, battleRecordView.getServerClubNumber$app_online());
                GameUtils.checkNotNullExpression(buildRecordsQuery, "bind$scoped(...)");
                BattleRecordRepository.networkExecutor.execute(
                        new TaskRunnable(null, (String) obj3, buildRecordsQuery, new DispatchFunction(1, battleRecordRepository, BattleRecordRepository.class, "parsePlayers", "parsePlayers(Lorg/json/JSONObject;)Lcom/obnevio/chesslobby/BattleRecordsPlayersPage;", 1), new ErrorHandlingCallback(callback, battleRecordView, 1)));
                // Returns before the request finishes, so the result arrives only through the
                // callback.
                return unitObject;
            case 1:
                // obj is the room id used in messages, titles and navigation. A non-null obj2 is
                // an error message and takes precedence over everything else.
                String str2 = (String) obj;
                String str3 = (String) obj2;
                ClubRegisterView clubRegisterView = (ClubRegisterView) obj3;
                // A result that arrives after the view has left the window is dropped without
                // touching its state.
                if (clubRegisterView.isAttachedToWindow()) {
                    if (str3 != null) {
                        clubRegisterView.uiEvents.emit(
                                new CallbackSwitch(clubRegisterView, str3, 8));
                    } else {
                        // Every successful action ends the dissolving state, not only dissolve.
                        clubRegisterView.dissolving = false;
                        RegisterChange registerChange = (RegisterChange) obj4;
                        if (GameUtils.valuesEqual(registerChange.action, "dissolve")) {
                            RegisterRoom registerRoom = registerChange.room;
                            // Dissolve keeps the current screen, records which room went away,
                            // clears the notice and redraws.
                            clubRegisterView.pendingRoomId = registerRoom != null ? registerRoom.id : null;
                            clubRegisterView.notice = "";
                            ClubRegisterView.refreshLayout(clubRegisterView, false, null, 0, 0, 15);
                        } else {
                            if (CollectionUtilsKt.listOf(new String[]{"new", "default", "edit"}).contains(registerChange.action)) {
                                // The rounds and auto settings are persisted under keys derived
                                // from settingKey, but only for new, default and edit.
                                clubRegisterView.prefs.edit().putInt(CommonUtils.concat(clubRegisterView.settingKey(), ".rounds"), clubRegisterView.rounds).putBoolean(CommonUtils.concat(clubRegisterView.settingKey(), ".auto"), clubRegisterView.auto).apply();
                            }
                            // Picks the notice text; any action not listed, such as kick, falls
                            // through to the default message.
                            switch (registerChange.action) {
                                case "new":
                                    str = "已创建房间 ".concat(str2 != null ? str2 : "");
                                    break;
                                case "edit":
                                    RegisterRoom registerRoom2 = registerChange.room;
                                    str = CommonUtils.concatValue("已保存房间 ", registerRoom2 != null ? registerRoom2.id : null);
                                    break;
                                case "delete":
                                    str = "桌子已删除";
                                    break;
                                case "dissolve":
                                    str = "房间已解散";
                                    break;
                                case "default":
                                    str = "默认玩法已保存";
                                    break;
                                default:
                                    str = "玩家已移出";
                                    break;
                            }
                            if (registerChange.action.equals("kick")) {
                                // refresh the open room with its current entry from the room list
                                RegisterRoom registerRoom3 = null;
                                Iterator roomIterator = ((Iterable) clubRegisterView.roomList.get()).iterator();
                                while (roomIterator.hasNext()) {
                                    RegisterRoom candidate = (RegisterRoom) roomIterator.next();
                                    RegisterRoom current = clubRegisterView.room;
                                    if (candidate.id.equals(current != null ? current.id : null)) {
                                        registerRoom3 = candidate;
                                        break;
                                    }
                                }
                                // When no list entry matches, the existing room object stays in
                                // place.
                                if (registerRoom3 != null) {
                                    clubRegisterView.room = registerRoom3;
                                }
                                clubRegisterView.showToast(str);
                                ClubRegisterView.refreshLayout(clubRegisterView, false, null, 0, 0, 15);
                            } else if (clubRegisterView.roomId == null) {
                                clubRegisterView.room = null;
                                clubRegisterView.selectedRoom = null;
                                clubRegisterView.screen = "list";
                                clubRegisterView.roomTitle = str2;
                                clubRegisterView.notice = str;
                                Iterator it = clubRegisterView.roomsForMode().iterator();
                                // Linear search for str2 in the mode-filtered list. The result is
                                // -1 when the room is absent, which is then clamped to 0 so the
                                // list starts at the top.
                                int i = 0;
                                while (true) {
                                    if (!it.hasNext()) {
                                        i = -1;
                                        break;
                                    } else if (((RegisterRoom) it.next()).id.equals(str2)) {
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                                if (i < 0) {
                                    i = 0;
                                }
                                // The offset is the index times the scaled step. For example, a
                                // room at position 3 gives scaled(103) * 3, and a missing room
                                // gives 0.
                                clubRegisterView.selectedIndex = clubRegisterView.scaled(103) * i;
                                ClubRegisterView.refreshLayout(clubRegisterView, false, null, 0, 0, 15);
                            } else {
                                // When the view was opened for a specific roomId, it shows the
                                // message and hands the room id to navigator instead of switching
                                // screens.
                                clubRegisterView.showToast(str);
                                clubRegisterView.navigator.emit(str2);
                            }
                        }
                    }
                }
                return unitObject;
            case 2:
                // This integer is passed unchanged to both join tasks.
                int intValue = ((Integer) obj).intValue();
                ValueProvider continuation = (ValueProvider) obj2;
                GameUtils.checkParameterNotNull(continuation, "done");
                MainActivity mainActivity = (MainActivity) obj3;
                String str4 = mainActivity.onlineRoomCode;
                // A join proceeds only when none is already running, a room code is pending and
                // the asking table is still the active runFastScreen. Otherwise done is called
                // immediately.
                if (mainActivity.joiningRoom || str4 == null || mainActivity.runFastScreen != ((GameTableView) obj4)) {
                    continuation.getValue();
                } else {
                    // Set before any async work, so a second call during the join takes the early
                    // branch above.
                    mainActivity.joiningRoom = true;
                    FlagState flagState = new FlagState();
                    ClubRoomManager clubRoomManager = GameUtils.getDefaultState();
                    Integer num = clubRoomManager.currentClubId;
                    if (num == null) {
                        mainActivity.showToast("请先选择亲友圈");
                        // Cleared again on this synchronous failure so that a later call can try
                        // again.
                        mainActivity.joiningRoom = false;
                        continuation.getValue();
                    } else {
                        String accountId = clubRoomManager.currentAccountId;
                        Splitter splitter = new Splitter();
                        // RoomJoinTask runs on the lobby worker and RoomJoinTask2 receives the
                        // outcome. Both share the same FlagState and Splitter instances, and this
                        // branch leaves the continuation for RoomJoinTask2 rather than calling it
                        // itself.
                        clubRoomManager.runOnLobbyWorker(
                                new RoomJoinTask(str4, num, accountId, intValue, flagState, splitter),
                                new RoomJoinTask2(mainActivity, (GameTableView) obj4, flagState, splitter, clubRoomManager, num, accountId, intValue, continuation));
                    }
                }
                return unitObject;

            case 3: {
                JSONObject jSONObject = (JSONObject) obj;
                Exception exc = (Exception) obj2;
                MatchmakingTicket matchmakingTicket = (MatchmakingTicket) obj3;
                // Responses that arrive after the ticket is cancelled or ended are ignored.
                if (!matchmakingTicket.cancelled && !matchmakingTicket.ended) {
                    long requestId = ((Long) obj4).longValue();
                    Long pendingRequestId = matchmakingTicket.pollState.pendingId;
                    // only the response to the latest poll is handled
                    if (pendingRequestId != null && pendingRequestId.longValue() == requestId) {
                        // Clearing pendingId consumes this poll, so a second delivery with the
                        // same id is ignored.
                        matchmakingTicket.pollState.pendingId = null;
                        if (exc != null) {
                            // Every failed or empty poll sets firstPoll back to true.
                            matchmakingTicket.firstPoll = true;
                            // IO and JSON failures, and HTTP 5xx, 408 and 429, stay silent. Any
                            // other exception produces a message for auth.
                            if (!(exc instanceof IOException) && !(exc instanceof JSONException)) {
                                if (exc instanceof HttpStatusException) {
                                    int status = ((HttpStatusException) exc).statusCode;
                                    if (status >= 500 || status == 408 || status == 429) {
                                        return unitObject;
                                    }
                                }
                                String message2 = exc.getMessage();
                                if (message2 != null) {
                                    // a message containing CJK text is shown as-is
                                    for (int i3 = 0; i3 < message2.length(); i3++) {
                                        char charAt = message2.charAt(i3);
                                        // For example, an English-only message has no character in
                                        // this range and is replaced by the fixed fallback text.
                                        if ('\u4e00' <= charAt && charAt < '\ua000') {
                                            str = message2;
                                            break;
                                        }
                                    }
                                    if (str == null) {
                                        str = "匹配暂时不可用，请稍后重试";
                                    }
                                } else {
                                    str = "匹配暂时不可用，请稍后重试";
                                }
                                matchmakingTicket.auth.transform(str);
                            }
                        } else if (jSONObject == null) {
                            matchmakingTicket.firstPoll = true;
                        } else {
                            // Parses into a success pair or a failure value. Any exception,
                            // including the missing-self check below, becomes a FailureResult.
                            Object result;
                            try {
                                JSONArray jSONArray = jSONObject.getJSONArray("players");
                                // The current account id picks out the local player in the list.
                                String str5 = GameUtils.getDefaultState().currentAccountId;
                                IndexRange indexRange = CommonUtils2.rangeUntil(0, jSONArray.length());
                                ArrayList opponents = new ArrayList(CollectionSizes.collectionSizeOrDefault(indexRange));
                                Iterator it2 = indexRange.iterator();
                                while (((IndexRangeIterator) it2).hasMore) {
                                    JSONObject jSONObject2 = jSONArray.getJSONObject(((IndexRangeIterator) it2).nextIndex());
                                    String optString = jSONObject2.optString("avatarId");
                                    GameUtils.requireNotNull(optString);
                                    String optString2 = jSONObject2.optString("avatarData");
                                    GameUtils.checkNotNullExpression(optString2, "optString(...)");
                                    // Each player's avatar payload is decoded and stored under its
                                    // avatarId before the entry is built.
                                    GameUtils.decodeAndStore(optString, optString2);
                                    Opponent lastState = matchmakingTicket.lastState;
                                    Opponent opponent2;
                                    // The local player keeps the id and portrait from lastState
                                    // but takes the server's display name. If lastState is unset,
                                    // requireNotNull fails the parse.
                                    if (GameUtils.valuesEqual(jSONObject2.getString("accountId"), str5)) {
                                        GameUtils.requireNotNull(lastState);
                                        opponent2 = new Opponent(lastState.id, jSONObject2.getString("displayName"), lastState.portrait);
                                    } else {
                                        opponent2 = new Opponent(jSONObject2.getString("accountId"), jSONObject2.getString("displayName"), optString);
                                    }
                                    opponents.add(opponent2);
                                }
                                // The order comes from KeyComparator, which is given the ticket as
                                // context.
                                List sorted = Lists.sortedWith(opponents, new KeyComparator(22, matchmakingTicket));
                                boolean containsSelf = false;
                                Iterator it3 = sorted.iterator();
                                while (it3.hasNext()) {
                                    Opponent opponent = matchmakingTicket.lastState;
                                    if (GameUtils.valuesEqual(((Opponent) it3.next()).id, opponent != null ? opponent.id : null)) {
                                        containsSelf = true;
                                        break;
                                    }
                                }
                                // A list without the local player is turned into a parse failure,
                                // so it takes the firstPoll branch below.
                                if (!containsSelf) {
                                    throw new JSONException("匹配名单缺少当前账号");
                                }
                                JSONObject optJSONObject = jSONObject.optJSONObject("room");
                                // The room id is optional and is null when the response has no
                                // room object.
                                result = new ValuePair(sorted, optJSONObject != null ? optJSONObject.getString("id") : null);
                            } catch (Throwable th) {
                                result = CommonUtils2.toFailure(th);
                            }
                            if (!(result instanceof FailureResult)) {
                                CommonUtils2.throwIfFailure(result);
                                ValuePair pair = (ValuePair) result;
                                List list = (List) pair.first;
                                String str6 = (String) pair.second;
                                JSONObject optJSONObject2 = jSONObject.optJSONObject("room");
                                if (optJSONObject2 != null) {
                                    int optInt = optJSONObject2.optInt("deckCount");
                                    Integer valueOf = Integer.valueOf(optInt);
                                    // Only deck counts of 2 or 3 are accepted. For example, a
                                    // missing key (0) or a 4 leaves attempts untouched and emits
                                    // nothing.
                                    Integer num2 = ((optInt == 2) || (optInt == 3) ? 1 : 0) != 0 ? valueOf : null;
                                    if (num2 != null) {
                                        matchmakingTicket.attempts = num2.intValue();
                                        matchmakingTicket.callbacks.emit(Integer.valueOf(num2.intValue()));
                                    }
                                }
                                // The snapshot, firstPoll and lastPollTime are all updated before
                                // session.transform runs. The elapsed-realtime clock is monotonic
                                // and does not jump with wall-clock changes.
                                matchmakingTicket.snapshot = new MatchingTransportResult(list, str6, null, 12);
                                matchmakingTicket.firstPoll = false;
                                matchmakingTicket.lastPollTime = SystemClock.elapsedRealtime();
                                matchmakingTicket.session.transform(matchmakingTicket.snapshot);
                            } else {
                                matchmakingTicket.firstPoll = true;
                            }
                        }
                    }
                }
                return unitObject;
            }
            default:
                RegisterChange registerChange2 = (RegisterChange) obj;
                Combiner callback2 = (Combiner) obj2;
                // Reached by kind 4 and by any kind not listed above.
                GameDialogs.applyChange((GameDialogs) obj4, (String) obj3, registerChange2, callback2);
                return unitObject;
        }
    }
}
