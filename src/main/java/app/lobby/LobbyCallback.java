/*
 * Two-argument callback into MainActivity, with the mode choosing the job. Mode 0 takes a deck
 * count and a flag, stores the matching bomb variant on the lobby view, creates a bomb room with
 * it and closes the floating panel. Any other mode handles a room id and a reason: it either
 * starts a low-balance fetch or leaves the room everywhere.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

// 角色：大厅回调
public final class LobbyCallback implements Combiner {

    public final int mode;
    public final MainActivity activity;

    public LobbyCallback(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }


    @Override
    public final Object combine(Object obj, Object obj2) {
        String strValueOf = null;
        switch (mode) {
            case 0:
                int iIntValue = ((Integer) obj).intValue();
                boolean zBooleanValue = ((Boolean) obj2).booleanValue();
                int i = MainActivity.staticMarker;
                // Only a count of 2 maps to TWO_DECKS; any other value falls to THREE_DECKS.
                BombVariant bombVariant = iIntValue == 2 ? BombVariant.TWO_DECKS : BombVariant.THREE_DECKS;
                MainActivity mainActivity = this.activity;
                LobbyView2 lobbyView2 = mainActivity.lobbyView;
                if (lobbyView2 == null) {
                    // Without a lobbyView the method ends here by exception, so no room is
                    // created.
                    GameUtils.throwUninitialized("lobbyView");
                    throw null;
                }
                lobbyView2.setBombVariant(bombVariant);
                MainActivity.createRoomDefault(mainActivity, GameType.BOMB, null, zBooleanValue, bombVariant, 44);
                mainActivity.dismissFloatingPanel();
                return UnitObject.INSTANCE;
            default:
                MainActivity mainActivity2 = this.activity;
                String str = (String) obj;
                String str2 = (String) obj2;
                int i2 = MainActivity.staticMarker;
                GameUtils.checkParameterNotNull(str, "id");
                GameUtils.checkParameterNotNull(str2, "reason");
                // The event is ignored unless the activity is alive and not already leaving, and
                // the id matches the current online room. This way a late event for another room
                // changes nothing.
                if (!mainActivity2.isFinishing() && !mainActivity2.isDestroyed() && !mainActivity2.isLeaving && GameUtils.valuesEqual(mainActivity2.onlineRoomCode, str)) {
                    ClubLocalRoom clubLocalRoom = mainActivity2.currentOnlineContent;
                    // Insufficient balance (鱼豆不足) in an online RUN_FAST or WORD_CARDS room starts
                    // a fetch instead of leaving. A null room gives a null scope, so that case
                    // leaves.
                    if (StringUtils.contains(str2, "鱼豆不足", false)) {
                        if (clubLocalRoom != null) {
                            strValueOf = clubLocalRoom.scope;
                        }
                        if (GameUtils.valuesEqual(strValueOf, "online") && CollectionUtilsKt.listOf(new MenuEntry[]{MenuEntry.RUN_FAST, MenuEntry.WORD_CARDS}).contains(clubLocalRoom.game)) {
                            // Only the first such event records the room id and starts the fetch.
                            // Repeats while an id is pending do nothing, not even leave.
                            if (mainActivity2.pendingLowBalanceRoomId == null) {
                                mainActivity2.pendingLowBalanceRoomId = str;
                                SynchronizedLazy synchronizedLazy = ClubRoomManager.sharedStore;
                                ClubRoomManager defaultState = GameUtils.getDefaultState();
                                String str3 = defaultState.currentAccountId;
                                // Account id and session epoch are read now and handed to the
                                // callback, together with the Splitter shared with the fetch
                                // action.
                                long sessionEpoch = defaultState.sessionEpoch;
                                Splitter subrange = new Splitter();
                                defaultState.runOnLobbyWorker(new RoomFetchAction(subrange, 0), new MatchCreationCallback(mainActivity2, str, defaultState, str3, sessionEpoch, subrange, clubLocalRoom));
                            }
                        } else {
                            // The 5-minute auto-leave reason is passed on as an empty string; any
                            // other reason passes through unchanged.
                            mainActivity2.leaveRoomEverywhere(str, str2.equals("等待5分钟仍无其他玩家加入，已自动离开房间") ? "" : str2, false);
                        }
                    } else {
                        mainActivity2.leaveRoomEverywhere(str, str2.equals("等待5分钟仍无其他玩家加入，已自动离开房间") ? "" : str2, false);
                    }
                }
                return UnitObject.INSTANCE;
        }
    }

}
