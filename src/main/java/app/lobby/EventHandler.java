/*
 * Dispatches table and lobby callbacks by kind, casting target differently in each branch. In
 * apply2, kind 2 sends a board action through the board's active turn, kind 4 switches to,
 * restores or opens a club game room, kind 5 resets a table, and any other kind builds a card-game
 * action as JSON and sends it through the table's countdownTimer room. apply2 returns either a
 * boolean saying whether the action was sent or UnitObject.INSTANCE. accept, whatever the kind,
 * appends one pc line parsed from a byte record to a StringBuilder target.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventHandler implements Consumer4, Callback3, ReadyStateHandler {
    public final int kind;
    public final Object target;

    public EventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** A table's remote sender posts its action this way: apply2 under the name GameRoom2 calls. */
    public final Object send(Object value1, Object value2, Object value3) {
        return apply2(value1, value2, value3);
    }

    @Override
    public Object apply2(Object value1, Object value2, Object value3) {
        try {
            switch (this.kind) {
                case 2: {
                    String type = (String) value1;
                    Integer tile = (Integer) value2;
                    int option = (Integer) value3;
                    Checks.checkParameterNotNull(type, "kind");
                    GameBoardView2 board = (GameBoardView2) this.target;
                    // An enabled ready advances the board's round first, even when nothing is sent
                    // afterwards.
                    if (type.equals("ready") && option != 0) {
                        board.advanceRound();
                    }
                    boolean sent = false;
                    // With bird support, an enabled ready goes out as a bodiless birdReady message
                    // instead of a normal action.
                    if (type.equals("ready") && option != 0 && board.birdSupported) {
                        GameRoom3 activeTurn = board.activeTurn;
                        if (activeTurn != null) {
                            sent = GameRoom3.sendEmpty(activeTurn, "birdReady");
                        }
                    } else {
                        GameRoom3 activeTurn = board.activeTurn;
                        if (activeTurn != null) {
                            // option is always sent, tile only when it is non-null, and for ready
                            // an enabled flag equal to option != 0. Example: ready with tile null
                            // and option 0 sends {"option":0,"enabled":false}.
                            JSONObject action = new JSONObject().put("option", option);
                            if (tile != null) {
                                action.put("tile", tile.intValue());
                            }
                            if (type.equals("ready")) {
                                action.put("enabled", option != 0);
                            }
                            Checks.checkNotNullExpression(action, "apply(...)");
                            sent = activeTurn.sendAction(type, action);
                        }
                    }
                    // false when there is no active turn; otherwise the result of the send.
                    return sent;
                }
                case 4: {
                    MenuEntry game = (MenuEntry) value1;
                    String roomId = (String) value2;
                    List players = (List) value3;
                    int stable = MainActivity.stableFlag;
                    Checks.checkParameterNotNull(game, "game");
                    Checks.checkParameterNotNull(roomId, "roomId");
                    Checks.checkParameterNotNull(players, "players");
                    MainActivity activity = (MainActivity) this.target;
                    String currentCode = activity.onlineRoomCode;
                    // A room switch is only attempted while a room code is set; otherwise control
                    // drops to restoring or opening below.
                    if (currentCode != null) {
                        FrameLayout layout = activity.runFastScreen;
                        // layout is the first non-null of the run-fast screen, bomb layer and
                        // word-cards layer. The switch also needs a different roomId and a
                        // non-blank constant string.
                        if ((layout != null || (layout = activity.bombLayer) != null || (layout = activity.wordCardsLayer) != null)
                                && !currentCode.equals(roomId) && !TextHelpers.isBlank("https://api.lobby.example")) {
                            // A non-null pendingMatch means a switch is already running, so repeat
                            // calls return without starting a second one.
                            if (activity.pendingMatch != null) {
                                return UnitObject.INSTANCE;
                            }
                            // The fresh marker goes to RoomEntryTask. leaveSucceeded and storage
                            // are the same objects in the worker's RoomTransition and in that
                            // follow-up task.
                            Object marker = activity.pendingMatch = new Object();
                            ClubRoomManagerCompanion companion = ClubRoomManager.Companion;
                            ClubRoomManager manager = Checks.getDefaultState();
                            String currentAccountId = manager.currentAccountId;
                            Holder storage = new Holder();
                            FlagState leaveSucceeded = new FlagState();
                            manager.runOnLobbyWorker(new RoomTransition(currentCode, roomId, leaveSucceeded, storage, currentAccountId),
                                    new RoomEntryTask(activity, marker, layout, currentCode, manager, currentAccountId, leaveSucceeded, storage));
                            return UnitObject.INSTANCE;
                        }
                    }
                    // With no switch needed, an existing game screen is restored, checked in the
                    // order run-fast, bomb, word cards. Only when none exists is a room opened.
                    if (activity.runFastScreen != null) {
                        activity.restoreRunFastScreen();
                    } else if (activity.bombScreen != null) {
                        activity.restoreBombScreen();
                    } else if (activity.wordCardsScreen != null) {
                        activity.restoreWordCardsScreen();
                    } else {
                        MenuEntry[] menuEntryArr = new MenuEntry[3];
                        MenuEntry bomb = menuEntryArr[0] = MenuEntry.BOMB;
                        menuEntryArr[1] = MenuEntry.RUN_FAST;
                        menuEntryArr[2] = MenuEntry.WORD_CARDS;
                        // Only these three games continue, and the local mahjong practice room
                        // only shows its message. Any other game, or an empty player list, does
                        // nothing.
                        if (CollectionUtilsKt.listOf(menuEntryArr).contains(game) || roomId.equals("local-mahjong-practice")) {
                            // A practice roomId paired with a game other than MAHJONG still falls
                            // through to the player setup below.
                            if (game == MenuEntry.MAHJONG && roomId.equals("local-mahjong-practice")) {
                                activity.showToast("\u8bf7\u9009\u62e9\u4eb2\u53cb\u5708\u771f\u4eba\u9ebb\u5c06\u684c");
                            } else if (!players.isEmpty()) {
                                ClubRoomManagerCompanion companion = ClubRoomManager.Companion;
                                Checks.getDefaultState().getClass();
                                Checks.valuesEqual(null, roomId);
                                Checks.getDefaultState().getClass();
                                String currentAccountId = Checks.getDefaultState().currentAccountId;
                                // The room code and local account are recorded before the seats
                                // are built.
                                activity.onlineRoomCode = roomId;
                                activity.sessionPlayerId = currentAccountId;
                                ClubPlayerSnapshot self = null;
                                // Finds the local player by accountId. If none matches, mySeat
                                // stays 0 and the seats are kept as they are, reduced modulo size.
                                for (Object player : players) {
                                    if (Checks.valuesEqual(((ClubPlayerSnapshot) player).accountId, currentAccountId)) {
                                        self = (ClubPlayerSnapshot) player;
                                        break;
                                    }
                                }
                                int mySeat = self != null ? self.seat : 0;
                                // Four seats for BOMB, two otherwise.
                                int size = game == bomb ? 4 : 2;
                                ArrayList seated = new ArrayList<>(CollectionSizes.sizeOrDefault(players));
                                for (ClubPlayerSnapshot player : (List<ClubPlayerSnapshot>) players) {
                                    // Rotate seats so that the local player ends up at seat 0
                                    seated.add(ClubPlayerSnapshot.withSeat(player, (player.seat - mySeat + size) % size));
                                }
                                activity.pendingRoomAvatars = seated;
                                // countLimit comes from the club_room_rules preferences under the
                                // roomId. Only 16 and 24 are kept; any other stored value, or
                                // none, gives 8.
                                SharedPreferences preferences = activity.getSharedPreferences("club_room_rules", 0);
                                int countLimit = 8;
                                int storedLimit = preferences.getInt(roomId, 8);
                                if (storedLimit == 16 || storedLimit == 24) {
                                    countLimit = storedLimit;
                                }
                                // Ordinal 0 starts a bomb room, 1 a run-fast room and 2 opens a
                                // board room. Any other ordinal ends here with nothing opened.
                                int ordinal = game.ordinal();
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal != 2) {
                                            return UnitObject.INSTANCE;
                                        }
                                        activity.openBoardRoom(roomId, true, (List) activity.pendingRoomAvatars);
                                        return UnitObject.INSTANCE;
                                    }
                                    MainActivity.startRunFastRoom(activity, roomId, false, true, (List) activity.pendingRoomAvatars, countLimit, 2);
                                    return UnitObject.INSTANCE;
                                }
                                ClubRoomManagerCompanion bombCompanion = ClubRoomManager.Companion;
                                ClubLocalRoom localRoom = null;
                                // The deck count comes from the local club room with the same
                                // roomId, or is 3 when none matches.
                                for (Object candidate : (Iterable) Checks.getDefaultState().rooms) {
                                    if (((ClubLocalRoom) candidate).roomId.equals(roomId)) {
                                        localRoom = (ClubLocalRoom) candidate;
                                        break;
                                    }
                                }
                                int deckCount = localRoom != null ? localRoom.deckCount : 3;
                                MainActivity.startBombRoom(activity, roomId, false, true, (List) activity.pendingRoomAvatars, deckCount, countLimit, 2);
                                return UnitObject.INSTANCE;
                            }
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 5: {
                    boolean first = (Boolean) value1;
                    boolean second = (Boolean) value2;
                    boolean third = (Boolean) value3;
                    GameTableView.resetTable((GameTableView) this.target, first, second, third);
                    return UnitObject.INSTANCE;
                }
                default: {
                    // Any other kind builds a card action for the table. The cards array is added
                    // only when the list is non-empty.
                    String type = (String) value1;
                    Collection collection = (List) value2;
                    Checks.checkParameterNotNull(type, "kind");
                    Checks.checkParameterNotNull(collection, "cards");
                    JSONObject action = new JSONObject();
                    if (!collection.isEmpty()) {
                        action.put("cards", (Object) new JSONArray(collection));
                    }
                    switch (type) {
                        case "play": {
                            // For play, value3 must be one of the listed markers to name a
                            // pattern. Another marker type throws ComboException, while a
                            // non-marker value3 sends no pattern at all.
                            AbstractMarker play = value3 instanceof AbstractMarker ? (AbstractMarker) value3 : null;
                            if (play != null) {
                                String pattern;
                                if (play.equals(SingleType.INSTANCE)) {
                                    pattern = "SINGLE";
                                } else if (play.equals(PairType.INSTANCE)) {
                                    pattern = "PAIR";
                                } else if (play instanceof BombStars) {
                                    pattern = "BOMB";
                                } else if (play instanceof PairRun) {
                                    pattern = "PAIR_CHAIN";
                                } else if (play instanceof SingleChain) {
                                    pattern = "SINGLE_CHAIN";
                                } else if (play instanceof TripleChain) {
                                    pattern = "TRIPLE_CHAIN";
                                } else {
                                    throw new ComboException();
                                }
                                action.put("pattern", (Object) pattern);
                                // Only triple chains also carry their length.
                                if (play instanceof TripleChain) {
                                    action.put("patternLength", ((TripleChain) play).length);
                                }
                            }
                            break;
                        }
                        // Defaults when value3 has the wrong type: cut sends position 0.5, trustee
                        // and ready send enabled true, and poison sends false. Other types add
                        // nothing beyond cards.
                        case "cut":
                            action.put("position", Float.valueOf(value3 instanceof Float ? ((Float) value3).floatValue() : 0.5f));
                            break;
                        case "trustee":
                        case "ready":
                            action.put("enabled", value3 instanceof Boolean ? ((Boolean) value3).booleanValue() : true);
                            break;
                        case "poison":
                            action.put("poison", value3 instanceof Boolean && ((Boolean) value3).booleanValue());
                            break;
                        default:
                            break;
                    }
                    // false without sending when the table has no countdownTimer room.
                    GameRoom3 room = ((TableView) this.target).countdownTimer;
                    return room != null ? room.sendAction(type, action) : false;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void accept(Object value1, Object value2, Object value3, Number value4) throws IOException {
        // Every kind takes this branch, which appends one pc line for each level 4 record that has
        // data.
        switch (this.kind) {
            default:
                int level = (Integer) value1;
                byte[] data = (byte[]) value3;
                if (level != 4 || data == null) {
                    break;
                }
                StringBuilder builder = (StringBuilder) this.target;
                // The 9000-character cap is checked before appending, so the last line added may
                // take the builder past it.
                if (builder.length() >= 9000) {
                    break;
                }
                // The visitor fills these holders while the data is parsed. The strings start
                // empty, so any field it never sets prints as empty.
                LongValue pc = new LongValue();
                PermanentStorage functionName = new PermanentStorage();
                functionName.value = "";
                PermanentStorage fileName = new PermanentStorage();
                fileName.value = "";
                PermanentStorage buildId = new PermanentStorage();
                buildId.value = "";
                new ColoredPath(data).parse(new PcInfoVisitor(pc, functionName, fileName, buildId));
                // Line format: pc in hex, file name, function name, then buildId=, ending with a
                // newline.
                builder.append("pc ").append(Long.toHexString(pc.value)).append(' ').append((String) fileName.value).append(' ').append((String) functionName.value).append(" buildId=").append((String) buildId.value).append('\n');
                break;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and cannot fail, so the original Throwable propagates unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
