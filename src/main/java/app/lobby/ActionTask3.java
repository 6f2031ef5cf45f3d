/*
 * Runs one of several deferred actions when getValue is called, chosen by kind and applied to
 * target, with flag and payload as arguments. Kind 3 returns a label string, and every other kind
 * returns UnitObject.INSTANCE. Each branch casts target and payload to the types it needs, so the
 * constructor's arguments must match the kind. The three-argument constructor fixes kind 4, which
 * falls into the default branch.
 */
package app.lobby;

import android.view.KeyEvent;

import com.obnevio.chesslobby.MainActivity;

import java.time.LocalDate;

public final class ActionTask3 implements ValueProvider {
    public final int kind;
    public final KeyEvent.Callback target;
    public final boolean flag;
    public final Object payload;

    public ActionTask3(KeyEvent.Callback target, boolean flag, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    public ActionTask3(boolean flag, ClubLobbyView target, PremiumLobbyV2Room payload) {
        super();
        this.kind = 4;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0: {
                BattleRecordView battleRecordView = (BattleRecordView) this.target;
                battleRecordView.hideSearchInput();
                // With flag false, payload must be a ValuePair of two LocalDate values: the range
                // is stored, paging restarts at 0 and the records reload.
                if (!this.flag) {
                    ValuePair pair = (ValuePair) this.payload;
                    battleRecordView.rangeStart = (LocalDate) pair.first;
                    battleRecordView.rangeEnd = (LocalDate) pair.second;
                    battleRecordView.page = 0;
                    battleRecordView.loadRecords(false);
                }
                return UnitObject.INSTANCE;
            }
            case 1: {
                FriendCircleView friendCircleView = (FriendCircleView) this.target;
                // Nothing happens while the view is detached. With flag set, the content is
                // rebuilt only if the state's key differs from payload or something is pending.
                if (friendCircleView.attached) {
                    if (this.flag) {
                        CircleState circleState = friendCircleView.circleState;
                        if (!Checks.valuesEqual(circleState.key, this.payload) || circleState.pending != null)
                            friendCircleView.rebuildContent();
                    } else {
                        friendCircleView.rebuildContent();
                    }
                }
                return UnitObject.INSTANCE;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) this.target;
                // A leaving activity ignores the table in payload and tries to exit the room
                // instead.
                if (mainActivity.leaving) {
                    mainActivity.tryExitLobbyRoom();
                } else {
                    TableView tableView = (TableView) this.payload;
                    // With flag false, ready is sent at once. With flag true, the table is handed
                    // to verifyThenRun together with a RoomCheckTask and a BoardTask of kind 1.
                    if (!this.flag) {
                        tableView.sendReady();
                    } else {
                        MainActivity.verifyThenRun(mainActivity, 300, new RoomCheckTask(mainActivity, tableView),
                                true, null, new BoardTask(tableView, 1), 8);
                    }
                }
                return UnitObject.INSTANCE;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity) this.target;
                ClubLocalRoom room = mainActivity.currentOnlineContent;
                boolean inClub;
                if (room != null) {
                    // A stored room counts only when its roomId equals the payload string. Without
                    // a matching room, or when the room's scope is null, flag decides. Example: a
                    // matching room with scope "club" gives true even when flag is false.
                    if (!Checks.valuesEqual(room.roomId, (String) this.payload))
                        room = (ClubLocalRoom) null;
                    if (room != null) {
                        String scope = room.scope;
                        if (scope != null) {
                            inClub = scope.equals("club");
                        } else {
                            inClub = this.flag;
                        }
                    } else {
                        inClub = this.flag;
                    }
                } else {
                    inClub = this.flag;
                }
                return inClub ? "\u8fd4\u56de\u4eb2\u53cb\u5708" : "\u8fd4\u56de\u5927\u5385";
            }
            default: {
                // Only with flag set is a join request for the payload room's id shown through the
                // host.
                if (this.flag) {
                    ((ClubLobbyView) this.target).host.showPanel(new JoinRoomRequest(((PremiumLobbyV2Room) this.payload).id));
                    return UnitObject.INSTANCE;
                }
                return UnitObject.INSTANCE;
            }
        }
    }
}
