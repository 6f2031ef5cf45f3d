/*
 * Packages a deferred UI action with up to three arguments, run later either as a ValueProvider
 * through getValue or as a Kotlin Function0 through invoke. getValue switches on kind, casts arg1
 * to arg3 to the types that kind needs and acts on lobby, club, settings and game views. It
 * returns UnitObject.INSTANCE unless kind 9 or 11 finds a required value unset and throws. The
 * argument slots have no fixed order across kinds, so each constructor decides which object lands
 * in which slot.
 */
package app.lobby;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class TaskRunnable2 implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TaskRunnable2(MainActivity activity, String fen, GameTableView view) {
        // Kind 8 stores the activity in arg2 and the fen string in arg1, which is where case 8
        // reads them.
        this.kind = 8;
        this.arg2 = activity;
        this.arg1 = fen;
        this.arg3 = view;
    }

    public TaskRunnable2(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    public TaskRunnable2(FlagState flag, Splitter first, Splitter second) {
        // Kind 11 keeps the flag in arg3 and the two splitters in arg1 and arg2.
        this.kind = 11;
        this.arg3 = flag;
        this.arg1 = first;
        this.arg2 = second;
    }

    /** ClubCenterView's buttons and panels take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object getValue() {
        UnitObject INSTANCE = UnitObject.INSTANCE;
        Object arg3 = this.arg3;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        switch (this.kind) {
            case 0:
                BattleRecordView battleRecordView = (BattleRecordView) arg2;
                FlagState flagState = (FlagState) arg3;
                BattleRecordView.handleKeypadInput(battleRecordView, flagState, (String) arg1);
                return INSTANCE;
            case 1:
                ArrayList arrayList = (ArrayList) arg1;
                AllianceView allianceView = (AllianceView) arg2;
                JSONObject jSONObject = (JSONObject) arg3;
                Iterator it = arrayList.iterator();
                int i = -1;
                int index = 0;
                while (true) {
                    if (it.hasNext()) {
                        JSONObject entry = (JSONObject) it.next();
                        // A null arg3 never matches, so i stays -1 and the first entry is chosen.
                        if (jSONObject != null && entry.optInt("id") == jSONObject.optInt("id")) {
                            i = index;
                            break;
                        }
                        index++;
                    } else {
                        break;
                    }
                }
                // Selects the entry after the match, wrapping around: with three entries and a
                // match at index 2, (2 + 1) % 3 picks 0. The list must be non-empty, since % 0
                // throws ArithmeticException.
                allianceView.selectedCandidateId = ((JSONObject) arrayList.get((i + 1) % arrayList.size())).optInt("id");
                allianceView.rebuildUi();
                return INSTANCE;
            case 2:
                AllianceView allianceView2 = (AllianceView) arg1;
                JSONObject caseJson = (JSONObject) arg2;
                JSONObject requestJson = (JSONObject) arg3;
                allianceView2.currentAlliance = caseJson;
                allianceView2.viewMode = "caseDetail";
                allianceView2.caseInfo = null;
                allianceView2.rebuildUi();
                // The request id comes from arg3, not from the case JSON shown in the detail view.
                String optString = requestJson.optString("id");
                GameUtils.checkNotNullExpression(optString, "optString(...)");
                allianceView2.sendRequest(optString);
                return INSTANCE;
            case 3:
                ClubCenterView clubCenterView = (ClubCenterView) arg1;
                EditText editText = (EditText) arg2;
                Member member = (Member) arg3;
                // The reason is read trimmed from emptyText. editText only receives an error when
                // the reason exceeds 120 characters, and then nothing is applied.
                String reason = StringUtils.trim(clubCenterView.emptyText).toString();
                if (reason.length() > 120) {
                    editText.setError("封禁原因最多120字");
                } else {
                    String str = clubCenterView.timeLimit;
                    // Deadline: the 24-hour label gives now + 86400000 ms, the 7-day label gives
                    // now + 604800000 ms, and anything else gives -1, the value that
                    // ActionCallback3 kind 1 writes as permanent.
                    long currentTimeMillis = GameUtils.valuesEqual(str, "24小时") ? System.currentTimeMillis() + 86400000 : GameUtils.valuesEqual(str, "7天") ? System.currentTimeMillis() + 604800000 : -1;
                    clubCenterView.applyChange("已完成封禁", new DeferredAction5(clubCenterView, member, currentTimeMillis, reason));
                }
                return INSTANCE;
            case 4:
                JoinRequest joinRequest = (JoinRequest) arg3;
                ClubCenterView clubCenterView2 = (ClubCenterView) arg1;
                Member member2 = (Member) arg2;
                // Nothing is rejected here; the panel is shown with the member's name and a
                // DecisionCallback of kind 3 holding the join request.
                clubCenterView2.showPanel(Easing.concat("拒绝 ", member2.name, " 的入圈申请？"), new DecisionCallback(clubCenterView2, joinRequest, 3));
                return INSTANCE;
            case 5:
                ClubRegisterView clubRegisterView = (ClubRegisterView) arg1;
                clubRegisterView.sendMemberAction("kick", (RegisterRoom) arg2, (PremiumLobbyPlayer) arg3);
                return INSTANCE;
            case 6:
                ClubRegisterView clubRegisterView2 = (ClubRegisterView) arg1;
                ListView listView = (ListView) arg2;
                RegisterRoom registerRoom = (RegisterRoom) arg3;
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                int rowOffset = clubRegisterView2.dp(103) * firstVisiblePosition;
                View firstChild = listView.getChildAt(0);
                // Saves the list's scroll position in pixels as firstVisiblePosition times
                // dp(103), minus the first child's top. Example: dp(103) = 300, position 4 and top
                // -50 give 1250.
                clubRegisterView2.selectedIndex = rowOffset - (firstChild != null ? firstChild.getTop() : 0);
                clubRegisterView2.loadRoom(registerRoom);
                ClubRegisterView.refreshLayout$default(clubRegisterView2, false, null, 0, 0, 15);
                return INSTANCE;
            case 7:
                SettingsView settingsView = (SettingsView) arg1;
                ProgressSlider progressSlider = (ProgressSlider) arg2;
                TextView textView = (TextView) arg3;
                // The saved scale, the slider and the label are reset together so all three show
                // 100%.
                settingsView.saveCardScale(1.0f);
                progressSlider.setProgress(100);
                textView.setText("100%");
                return INSTANCE;
            case 8:
                MainActivity mainActivity = (MainActivity) arg2;
                String fen = (String) arg1;
                GameTableView gameTableView = (GameTableView) arg3;
                mainActivity.dismissOverlays();
                mainActivity.loadingGame = true;
                // With a fen, the game worker runs GameCommand(3, fen) and reports back through
                // CallbackSwitch kind 25. Without one, the table is marked for layout and the game
                // is refreshed directly.
                if (fen != null) {
                    GameUtils.roomManager().runOnGameWorker(new GameCommand(3, fen), new CallbackSwitch(mainActivity, gameTableView, 25));
                } else {
                    gameTableView.markNeedsLayout();
                    mainActivity.refreshGame();
                }
                return INSTANCE;
            case 9:
                MainActivity mainActivity2 = (MainActivity) arg1;
                AvatarCropDialog avatarCropDialog = mainActivity2.cropDialog;
                Object cropPattern = ((Splitter) arg2).pattern;
                if (cropPattern == null) {
                    GameUtils.throwUninitialized("cropDialog");
                    throw null;
                }
                // Acts only if the activity's cropDialog is still the one in arg2's pattern, so a
                // dialog replaced in the meantime is left alone. The profile screen is shown again
                // (visibility 0) only if it is still arg3.
                if (avatarCropDialog == (AvatarCropDialog) cropPattern) {
                    mainActivity2.cropDialog = null;
                    LobbyView lobbyView = mainActivity2.profileScreen;
                    LobbyView lobbyView2 = (LobbyView) arg3;
                    if (lobbyView == lobbyView2) {
                        lobbyView2.setVisibility(0);
                    }
                }
                return INSTANCE;
            case 10:
                GameDialogs.retryLoad((GameDialogs) arg1, (FrameLayout) arg2, (LobbyEvent) arg3);
                return INSTANCE;
            case 11:
                ((FlagState) arg3).value = true;
                ((Splitter) arg1).pattern = null;
                Object drawAction = ((Splitter) arg2).pattern;
                if (drawAction != null) {
                    ((ValueProvider) drawAction).getValue();
                    return INSTANCE;
                }
                GameUtils.throwUninitialized("draw");
                throw null;
            default:
                // The room management dialog opens only while the club lobby view reports
                // isStable.
                if (((ClubLobbyView) arg1).isStable()) {
                    GameDialogs.showRoomManage((GameDialogs) arg2, (PremiumLobbyV2Room) arg3);
                }
                return INSTANCE;
        }
    }
}
