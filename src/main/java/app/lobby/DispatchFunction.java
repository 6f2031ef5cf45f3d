/*
 * Turns one input value into one result by running one of 22 operations against a bound receiver
 * object, with the branch fixed by caseIndex at construction. The operations include parsing
 * battle-record JSON, starting a login challenge on a daemon thread, driving the create-room
 * amount input, looking up announcement bitmaps, applying quick settings, publishing lobby content
 * to the main activity, rendering seat avatars and toggling settlement views. Each branch casts
 * both the argument and the receiver to the types it expects, so caseIndex must match the
 * receiver's class or the call fails with ClassCastException. Checked exceptions from org.json
 * escape unwrapped through sneakyThrow.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;
import android.widget.EditText;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementations of Transformer2, such as this class and VerifyCodeSendCallback, receive a single
 * Object and return one; branches with no value to return give UnitObject.INSTANCE.
 */
public final class DispatchFunction extends ActionHandler2 implements Transformer2 {
    /**
     * Branch selector; 0 to 20 pick explicit cases, and any other value runs the default branch,
     * which treats the receiver as a GameTableView.
     */
    public final int caseIndex;

    /**
     * Binds to a CreateRoomPanel with caseIndex 8, so transform maps an integer amount to the
     * panel's amountLabel text.
     */
    public DispatchFunction(CreateRoomPanel createRoomPanel) {
        super(1, createRoomPanel, CreateRoomPanel.class, "choiceLabel", "choiceLabel(I)Ljava/lang/String;");
        this.caseIndex = 8;
    }

    /**
     * General form; the first five arguments go to ActionHandler2 and i2 picks the branch, as case
     * 3 does when it builds the player parsers with 5 and 6.
     */
    public DispatchFunction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2);
        this.caseIndex = i2;
    }

    @Override
    public final Object transform(Object obj) {
        // Every Throwable raised below, including JSONException from getString or getInt, is
        // rethrown as is, so callers see the original exception type.
        try {
            String str;
            switch (this.caseIndex) {
                case 0:
                    JSONObject jSONObject = (JSONObject) obj;
                    // Cases 0 to 2 only null-check the JSON object and hand it to the matching
                    // BattleRecordRepository parser.
                    GameUtils.checkParameterNotNull(jSONObject, "p0");
                    return ((BattleRecordRepository) this.receiver).parseRecordsPage(jSONObject);
                case 1:
                    JSONObject jSONObject2 = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject2, "p0");
                    return ((BattleRecordRepository) this.receiver).parseRecordsSummary(jSONObject2);
                case 2:
                    JSONObject jSONObject3 = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject3, "p0");
                    return ((BattleRecordRepository) this.receiver).parseRecordRounds(jSONObject3);
                case 3:
                    JSONObject jSONObject4 = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject4, "p0");
                    BattleRecordRepository battleRecordRepository = (BattleRecordRepository) this.receiver;
                    // The discarded getClass call fails with NullPointerException when the
                    // receiver is null, before any parsing starts.
                    battleRecordRepository.getClass();
                    String string = jSONObject4.getString("id");
                    GameUtils.checkNotNullExpression(string, "getString(...)");
                    // Linear search over GameType.entries for the entry whose key equals the
                    // record's "game" value; if no entry matches, NoSuchElementException is
                    // thrown, so a record with an unknown game name aborts the whole parse.
                    Iterator it = GameType.entries.iterator();
                    GameType gameType;
                    do {
                        ReadOnlyIterator readOnlyIterator = (ReadOnlyIterator) it;
                        if (!readOnlyIterator.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        gameType = (GameType) readOnlyIterator.next();
                    } while (!gameType.key.equals(jSONObject4.getString("game")));
                    String roomCode = jSONObject4.getString("roomCode");
                    String playedAt = CommonUtils.requireString(roomCode, "getString(...)", jSONObject4, "playedAt", "getString(...)");
                    JSONArray leftTeam = jSONObject4.getJSONArray("leftTeam");
                    GameUtils.checkNotNullExpression(leftTeam, "getJSONArray(...)");
                    // Both teams are parsed element by element through nested DispatchFunction
                    // instances with cases 5 and 6, and both of those call parsePlayer, so left
                    // and right players are read the same way.
                    ArrayList leftPlayers = BattleRecordRepository.parseList(leftTeam, new DispatchFunction(1, battleRecordRepository, BattleRecordRepository.class, "player", "player(Lorg/json/JSONObject;)Lcom/obnevio/chesslobby/BattleRecordPlayer;", 5));
                    JSONArray rightTeam = jSONObject4.getJSONArray("rightTeam");
                    GameUtils.checkNotNullExpression(rightTeam, "getJSONArray(...)");
                    ArrayList rightPlayers = BattleRecordRepository.parseList(rightTeam, new DispatchFunction(1, battleRecordRepository, BattleRecordRepository.class, "player", "player(Lorg/json/JSONObject;)Lcom/obnevio/chesslobby/BattleRecordPlayer;", 6));
                    // replayRoundCount is required, and getInt throws when it is missing or not
                    // numeric.
                    int replayRoundCount = jSONObject4.getInt("replayRoundCount");
                    // For these three optional fields, org.json's isNull is true both for an
                    // absent key and for an explicit JSON null, and either case yields a null
                    // field.
                    Integer bombDeckCount = jSONObject4.isNull("bombDeckCount") ? null : Integer.valueOf(jSONObject4.getInt("bombDeckCount"));
                    String roomLevel = jSONObject4.isNull("roomLevel") ? null : jSONObject4.getString("roomLevel");
                    Integer wordBirdCount = jSONObject4.isNull("wordBirdCount") ? null : Integer.valueOf(jSONObject4.getInt("wordBirdCount"));
                    return new BattleRecord(string, gameType, roomCode, playedAt, leftPlayers, rightPlayers, replayRoundCount, bombDeckCount, roomLevel, wordBirdCount);
                case 4:
                    JSONObject jSONObject5 = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject5, "p0");
                    ((BattleRecordRepository) this.receiver).getClass();
                    // Case 4 builds one round: the round number plus a score for each key in the
                    // "scores" object, kept in the object's key iteration order by the
                    // LinkedHashMap.
                    JSONObject jSONObject6 = jSONObject5.getJSONObject("scores");
                    int i = jSONObject5.getInt("number");
                    Iterator<String> keys = jSONObject6.keys();
                    GameUtils.checkNotNullExpression(keys, "keys(...)");
                    TileIterable asSequence = SequenceUtilsKt.asSequence(keys);
                    Map<Object, Integer> linkedHashMap = new LinkedHashMap();
                    for (Iterator keyIterator = asSequence.iterator(); keyIterator.hasNext();) {
                        Object next = keyIterator.next();
                        linkedHashMap.put(next, Integer.valueOf(jSONObject6.getInt((String) next)));
                    }
                    // Null means the key is absent; a present key must hold a boolean, or
                    // getBoolean throws.
                    Boolean valueOf = jSONObject5.has("replayAvailable") ? Boolean.valueOf(jSONObject5.getBoolean("replayAvailable")) : null;
                    String optString = jSONObject5.optString("replayReason");
                    GameUtils.requireNotNull(optString);
                    // optString gives an empty string for a missing key and can give the text
                    // "null" for a JSON null, so blank text and "null" both become a null reason.
                    if (StringUtils.isNullOrBlank(optString) || optString.equals("null")) {
                        optString = null;
                    }
                    String optString2 = jSONObject5.optString("scoreDetail");
                    GameUtils.requireNotNull(optString2);
                    if (StringUtils.isNullOrBlank(optString2) || optString2.equals("null")) {
                        optString2 = null;
                    }
                    return new BattleRecordRound(i, linkedHashMap, valueOf, optString, optString2);
                case 5:
                    JSONObject jSONObject7 = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject7, "p0");
                    ((BattleRecordRepository) this.receiver).getClass();
                    return BattleRecordRepository.parsePlayer(jSONObject7);
                case 6:
                    JSONObject jSONObject8 = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject8, "p0");
                    ((BattleRecordRepository) this.receiver).getClass();
                    return BattleRecordRepository.parsePlayer(jSONObject8);
                case 7:
                    // Case 7 starts a login challenge; the argument is the callback that receives
                    // a Result, and the returned object lets the caller cancel.
                    Transformer2 transformer2 = (Transformer2) obj;
                    GameUtils.checkParameterNotNull(transformer2, "p0");
                    WechatLoginClient wechatLoginClient = (WechatLoginClient) this.receiver;
                    wechatLoginClient.getClass();
                    // When the session is not ready, the callback gets a failure right away and a
                    // CancelAction is returned without starting a thread.
                    if (!wechatLoginClient.session.isReady()) {
                        Throwable th = new IllegalStateException("微信登录尚未配置，请先使用游客登录");
                        transformer2.transform(new Result(CommonUtils2.toFailure(th)));
                        return new CancelAction(0);
                    } else if (!wechatLoginClient.loading.compareAndSet(false, true)) {
                        Throwable th2 = new IllegalStateException("微信授权正在进行，请稍候");
                        transformer2.transform(new Result(CommonUtils2.toFailure(th2)));
                        return new CancelAction(0);
                    } else {
                        // This flag and the first Splitter are handed to both the worker runnable
                        // and the returned CancelHandle, so the two share them.
                        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                        Splitter splitter = new Splitter();
                        Splitter splitter2 = new Splitter();
                        Thread thread = new Thread(new TaskRunnable(wechatLoginClient, atomicBoolean, splitter, transformer2, splitter2, 8), "wechat-challenge");
                        // A daemon thread does not keep the process alive if the challenge is
                        // still waiting when the app exits.
                        thread.setDaemon(true);
                        thread.start();
                        // The thread is stored after start, so the runnable receives splitter2
                        // before its value is set.
                        splitter2.value = thread;
                        return new CancelHandle(atomicBoolean, wechatLoginClient, splitter, splitter2);
                    }
                case 8:
                    int intValue = ((Number) obj).intValue();
                    return ((CreateRoomPanel) this.receiver).amountLabel(intValue);
                case 9:
                    String str2 = (String) obj;
                    GameUtils.checkParameterNotNull(str2, "p0");
                    CreateRoomPanel createRoomPanel = (CreateRoomPanel) this.receiver;
                    // The input field can be null, for example before the panel has built it; the
                    // key press is then dropped, but Unit is still returned.
                    EditText editText = createRoomPanel.customAmountInput;
                    if (editText != null) {
                        String applyKeyInput = LobbyUtils.applyKeyInput(createRoomPanel.customAmount, str2);
                        editText.setText(applyKeyInput);
                        // The caret is moved to the end of the rewritten text so the next key
                        // appends.
                        editText.setSelection(applyKeyInput.length());
                    }
                    return UnitObject.INSTANCE;
                case 10:
                    String str3 = (String) obj;
                    GameUtils.checkParameterNotNull(str3, "p0");
                    AnnouncementStore announcementStore = (AnnouncementStore) this.receiver;
                    announcementStore.getClass();
                    Bitmap cachedBitmap = announcementStore.getCachedBitmap(str3);
                    // On a miss the caller gets null and must ask again later. A load is scheduled
                    // only when all of these hold: network is enabled, the store is not shut down,
                    // the path is valid, the key has not failed to load (handledIds), and adding the
                    // key to the in-flight pendingIds succeeds. Repeated misses therefore do not
                    // start duplicate loads.
                    if (cachedBitmap == null) {
                        if (announcementStore.networkEnabled && !announcementStore.shutdown && LobbyUtils.isValidMediaPath(str3) && !announcementStore.handledIds.contains(str3) && announcementStore.pendingIds.add(str3)) {
                            // Loading runs on the store's executor as TaskRunner mode 3, with this
                            // key as its argument.
                            announcementStore.executor.execute(new TaskRunner(announcementStore, str3, 3));
                        }
                    }
                    return cachedBitmap;
                // Cases 11 and 14 only unbox the number and null-check the receiver; they change
                // nothing.
                case 11:
                    ((Number) obj).longValue();
                    ((AnnouncementStore) this.receiver).getClass();
                    return UnitObject.INSTANCE;
                case 12:
                    QuickSettingsState quickSettingsState = (QuickSettingsState) obj;
                    GameUtils.checkParameterNotNull(quickSettingsState, "p0");
                    ((TableView) this.receiver).applySettings(quickSettingsState);
                    return UnitObject.INSTANCE;
                case 13:
                    PublishedAppContent publishedAppContent = (PublishedAppContent) obj;
                    GameUtils.checkParameterNotNull(publishedAppContent, "p0");
                    MainActivity mainActivity = (MainActivity) this.receiver;
                    int i2 = MainActivity.lobbyFlag;
                    // Nothing is touched once the activity is finishing or destroyed, and
                    // lobbyReady stays unchanged.
                    if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        LobbyView2 lobbyView = mainActivity.lobbyView;
                        // lobbyView must be set before content is published; otherwise
                        // throwUninitialized throws.
                        if (lobbyView == null) {
                            GameUtils.throwUninitialized("lobbyView");
                            throw null;
                        }
                        Iterable<LotusMessage> iterable = publishedAppContent.messages;
                        ArrayList arrayList = new ArrayList();
                        // Only messages flagged showInAnnouncement feed the lobby ticker.
                        for (Object next2 : iterable) {
                            if (((LotusMessage) next2).showInAnnouncement) {
                                arrayList.add(next2);
                            }
                        }
                        Iterable<LotusMessage> iterable2 = arrayList;
                        ArrayList arrayList2 = new ArrayList(IterableUtils.sizeOf(iterable2));
                        for (LotusMessage lotusMessage2 : iterable2) {
                            // Without announcement text, the line is the title and the summary
                            // joined by a full-width colon, for example title "A" and summary "B"
                            // give "A：B".
                            if (StringUtils.isNullOrBlank(lotusMessage2.announcementText)) {
                                str = lotusMessage2.title + "：" + lotusMessage2.summary;
                            } else {
                                str = lotusMessage2.announcementText;
                            }
                            arrayList2.add(str);
                        }
                        lobbyView.appContent = publishedAppContent;
                        // Scroll position, press index and dirty bits are reset only when the
                        // ticker lines change, so republishing identical lines keeps the ticker
                        // where it is.
                        if (!arrayList2.equals(lobbyView.messageTitles)) {
                            lobbyView.messageTitles = arrayList2;
                            lobbyView.scrollOffset = 0;
                            lobbyView.pressIndex = 0;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            LongBitSet longBitSet = lobbyView.dirtyBits;
                            longBitSet.bits = 0;
                            // The stored timestamp is refreshed only when one is already recorded;
                            // a null value stays null.
                            if (((Long) longBitSet.next) != null) {
                                longBitSet.next = uptimeMillis;
                            }
                        }
                        // The version, relayout and redraw happen on every publish, even when the
                        // ticker lines are unchanged.
                        lobbyView.version = publishedAppContent.version;
                        lobbyView.relayout();
                        lobbyView.invalidate();
                        MessagePanelView messagePanelView = mainActivity.messageCenterScreen;
                        // The message center is rebound only when its screen already exists.
                        if (messagePanelView != null) {
                            mainActivity.bindMessageCenter(messagePanelView, publishedAppContent);
                        }
                        mainActivity.lobbyReady = true;
                    }
                    return UnitObject.INSTANCE;
                case 14:
                    ((Number) obj).longValue();
                    ((AnnouncementStore) this.receiver).getClass();
                    return UnitObject.INSTANCE;
                case 15:
                    QuickSettingsState quickSettingsState2 = (QuickSettingsState) obj;
                    GameUtils.checkParameterNotNull(quickSettingsState2, "p0");
                    GameBoardView2 gameBoardView2 = (GameBoardView2) this.receiver;
                    gameBoardView2.getClass();
                    // Skin is clamped to 0..2 and scale to 0.85..1.1, for example a requested
                    // scale of 1.3 is stored as 1.1.
                    gameBoardView2.cardSkin = CommonUtils2.clampInt(quickSettingsState2.skin, 0, 2);
                    gameBoardView2.cardScale = CommonUtils2.clampFloat(quickSettingsState2.cardScale, 0.85F, 1.1F);
                    // apply writes the levels, mute flags, skin and clamped scale to preferences
                    // asynchronously.
                    SharedPreferences.Editor editor = gameBoardView2.preferences.edit();
                    QuickAudioChannel master = quickSettingsState2.master;
                    QuickAudioChannel music = quickSettingsState2.music;
                    QuickAudioChannel effects = quickSettingsState2.effects;
                    editor.putFloat("total", master.level)
                            .putFloat("music", music.level)
                            .putFloat("effects", effects.level)
                            .putBoolean("masterMuted", master.muted)
                            .putBoolean("musicMuted", music.muted)
                            .putBoolean("effectsMuted", effects.muted)
                            .putInt("skin", gameBoardView2.cardSkin)
                            .putFloat("scale", gameBoardView2.cardScale)
                            .apply();
                    ScaleAnimator scaleAnimator = gameBoardView2.scaleAnimator;
                    // The animator is refreshed first so that current holds the value to push into
                    // the renderer before relayout and redraw.
                    scaleAnimator.refresh();
                    float floatValue = ((Number) scaleAnimator.current.getValue()).floatValue();
                    gameBoardView2.renderer.setScale(floatValue);
                    gameBoardView2.updateLayout();
                    gameBoardView2.invalidate();
                    return UnitObject.INSTANCE;
                case 16:
                    int intValue2 = ((Number) obj).intValue();
                    TableView tableView = (TableView) this.receiver;
                    tableView.getClass();
                    Paint paint = TextRenderer.paint;
                    // The cached avatar for the seat is used when present; otherwise getSeatAvatar
                    // provides it.
                    Bitmap bitmap2 = (Bitmap) tableView.avatarCache.get(intValue2);
                    if (bitmap2 == null) {
                        bitmap2 = tableView.getSeatAvatar(intValue2);
                    }
                    // A seat with no resolved badge is rendered with a null label.
                    TeamBadge resolveChoice = TypefaceCompat3.resolveChoice(intValue2, tableView.getSeatScores());
                    return TextRenderer.render(bitmap2, resolveChoice != null ? resolveChoice.label : null);
                case 17:
                    int intValue3 = ((Number) obj).intValue();
                    TableView tableView2 = (TableView) this.receiver;
                    Bitmap bitmap3 = (Bitmap) tableView2.avatarCache.get(intValue3);
                    // Same avatar lookup as case 16 but returns the bitmap without a badge.
                    return bitmap3 == null ? tableView2.getSeatAvatar(intValue3) : bitmap3;
                case 18:
                    boolean booleanValue = ((Boolean) obj).booleanValue();
                    ((TableView) this.receiver).setSettlementTablePeeking(booleanValue);
                    return UnitObject.INSTANCE;
                case 19:
                    String str4 = (String) obj;
                    GameUtils.checkParameterNotNull(str4, "p0");
                    ((GameTableView) this.receiver).handleAction(str4);
                    return UnitObject.INSTANCE;
                case 20:
                    boolean booleanValue2 = ((Boolean) obj).booleanValue();
                    ((GameTableView) this.receiver).setSettlementSummaryVisible(booleanValue2);
                    return UnitObject.INSTANCE;
                // Reached for caseIndex 21 and any value outside 0..20.
                default:
                    boolean booleanValue3 = ((Boolean) obj).booleanValue();
                    ((GameTableView) this.receiver).setSettlementTablePeeking(booleanValue3);
                    return UnitObject.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw statement only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original Throwable is thrown without
        // wrapping.
        throw (T) thrown;
    }
}
