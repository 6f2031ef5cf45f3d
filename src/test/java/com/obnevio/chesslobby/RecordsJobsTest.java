package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.view.View;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lobby.AccountWallet;
import app.lobby.BattleRecordView;
import app.lobby.BombReportPlayer;
import app.lobby.ReportDialogView;
import app.lobby.RoomDialog;
import app.lobby.UnitObject;
import standin.GameServerStandIn;

/** Battle records (J24) and reporting a player (J25) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {
    @Test
    public void recordsTabShowsTheAccountsRecords() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        server.addRecord(AccountWallet.authToken, record("rec-1", "R777"));

        activity.showRoundsRecords();
        BattleRecordView view = (BattleRecordView) activity.roundsRecordScreen;
        assertNotNull(view);
        LobbyTestSupport.await(() -> view.records.size() == 1);
        View row = LobbyTestSupport.findText(view.list, record("rec-1", "R777").getString("playedAt") + "  房间 R777  1局");
        assertNotNull(row);

        // Tapping the record loads its rounds.
        row.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "    第1局  甲 +5") != null);
    }

    @Test
    public void tappingARoundOpensItsReplayOrSaysWhyNot() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        JSONObject record = record("rec-2", "R888");
        JSONArray rounds = record.getJSONArray("rounds");
        rounds.getJSONObject(0).put("replayAvailable", true);
        rounds.put(new JSONObject().put("number", 2).put("scoreDetail", "流局").put("replayAvailable", false)
                .put("scores", new JSONObject().put("100001", 0).put("100002", 0)));
        record.put("replayRoundCount", 2);
        LobbyTestSupport.server().addRecord(AccountWallet.authToken, record);

        activity.showRoundsRecords();
        BattleRecordView view = (BattleRecordView) activity.roundsRecordScreen;
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, record.optString("playedAt") + "  房间 R888  2局") != null);
        LobbyTestSupport.findText(view.list, record.getString("playedAt") + "  房间 R888  2局").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "    第2局  流局") != null);

        // A round with a replay opens it over the list.
        LobbyTestSupport.findText(view.list, "    第1局  甲 +5").performClick();
        assertEquals(View.VISIBLE, view.replayOverlay.getVisibility());
        assertNotNull(LobbyTestSupport.findText(view.replayOverlay, "R888 第1局回放"));

        // A round without one says so below the rounds.
        view.replayOverlay.performClick();
        LobbyTestSupport.findText(view.list, "    第2局  流局").performClick();
        assertEquals(View.GONE, view.replayOverlay.getVisibility());
        assertNotNull(LobbyTestSupport.findText(view.list, "    本局暂无回放"));
    }

    @Test
    public void reportReachesServerAndShowsAccepted() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        int before = server.reports().size();
        ArrayList<Object> players = new ArrayList<>();
        players.add(new BombReportPlayer(1, "对手", "654321", null, "right"));
        RoomDialog dialog = new RoomDialog(activity, "R100", 2, players, null, new Path(), new Path(), v -> UnitObject.INSTANCE);
        dialog.show();
        ReportDialogView view = dialog.contentView;

        view.players.getChildAt(0).performClick();
        view.footer.performClick();
        view.confirmOverlay.confirmButton.performClick();
        LobbyTestSupport.await(() -> server.reports().size() > before);

        List<JSONObject> reports = server.reports();
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals("R100", report.getString("roomId"));
        assertEquals(2, report.getInt("round"));
        assertEquals("654321", report.getJSONArray("targetIds").getString(0));
        LobbyTestSupport.await(() -> view.confirmOverlay != null
                && "举报已受理".contentEquals(view.confirmOverlay.titleView.getText()));
    }

    @Test
    public void reportWithoutTargetShowsMessageAndSendsNothing() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        ArrayList<Object> players = new ArrayList<>();
        players.add(new BombReportPlayer(1, "对手", "654321", null, "right"));
        RoomDialog dialog = new RoomDialog(activity, "R101", 1, players, null, new Path(), new Path(), v -> UnitObject.INSTANCE);
        dialog.show();
        ReportDialogView view = dialog.contentView;

        view.footer.performClick();
        assertEquals("请至少选择一位举报对象", view.statusText.getText().toString());
        assertTrue(view.confirmOverlay == null);
    }

    /** A finished two-player Run Fast round played yesterday, in the form the records list reads. */
    private static JSONObject record(String id, String roomCode) throws Exception {
        JSONObject record = new JSONObject();
        record.put("id", id);
        record.put("game", "runFast");
        record.put("roomCode", roomCode);
        record.put("playedAt", LocalDate.now().minusDays(1) + " 20:15:00");
        record.put("leftTeam", new JSONArray().put(player("100001", "甲", 5)));
        record.put("rightTeam", new JSONArray().put(player("100002", "乙", -5)));
        record.put("replayRoundCount", 1);
        record.put("bombDeckCount", JSONObject.NULL);
        record.put("roomLevel", JSONObject.NULL);
        record.put("wordBirdCount", JSONObject.NULL);
        JSONObject round = new JSONObject().put("number", 1).put("scoreDetail", "甲 +5")
                .put("scores", new JSONObject().put("100001", 5).put("100002", -5));
        record.put("rounds", new JSONArray().put(round));
        return record;
    }

    private static JSONObject player(String id, String nickname, int score) throws Exception {
        JSONObject player = new JSONObject();
        player.put("id", id);
        player.put("nickname", nickname);
        player.put("score", score);
        player.put("isHost", false);
        player.put("avatarAsset", JSONObject.NULL);
        player.put("avatarData", JSONObject.NULL);
        return player;
    }
}
