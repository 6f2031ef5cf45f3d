/*
 * Builds battle records and replay rounds from literal data, then drives ReplayTableView's ticker
 * and control tasks and BattleRecordRepository's page parsing and static query cache. The replay
 * tests write view fields directly (session, speed, playing, lastTick) and run one tick or one
 * control action at a time, so each result follows from the state just written. The repository
 * tests share the static recordCache, so the cache test clears it first. Rounds pass through
 * ReplayRoundJson, so the field names of the round JSON are exercised as well.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replay stepping (round frames, the replay ticker and controls) and the paging of battle records. */
@RunWith(RobolectricTestRunner.class)
public class RecordsRulesTest {

    /**
     * Two one-player teams scoring +5 and −5. rounds becomes the record's replay round count,
     * which bounds the round controls.
     */
    private static BattleRecord record(String id, int rounds) {
        ArrayList left = new ArrayList(Arrays.asList(new BattleRecordPlayer("1001", "甲", 5, PlayerAvatar.ROBOT, false, null, null)));
        ArrayList right = new ArrayList(Arrays.asList(new BattleRecordPlayer("1002", "乙", -5, PlayerAvatar.ROBOT, false, null, null)));
        return new BattleRecord(id, GameType.RUN_FAST, "R1", "2026-01-01 20:00:00", left, right, rounds, null, null, null);
    }

    /** A round whose frames stand at the given times, the last one settled. */
    private static ReplayRound round(double... times) throws Exception {
        // Every frame carries the same two seats, whose ids match the record's players.
        JSONArray seats = new JSONArray().put(new JSONObject().put("id", "1001").put("name", "甲"))
                .put(new JSONObject().put("id", "1002").put("name", "乙"));
        JSONArray frames = new JSONArray();
        for (int i = 0; i < times.length; i++) {
            frames.put(new JSONObject().put("action", "step" + i).put("time", times[i]).put("seats", seats).put("finished", i == times.length - 1));
        }
        return ReplayRoundJson.fromJson(new JSONObject().put("number", 1).put("sourceRound", 1).put("startedAt", 0.0).put("frames", frames));
    }

    @Test
    public void aFrameShowsFromItsTimeUntilTheNextOne() throws Exception {
        ReplayRound round = round(0.0, 1.5, 3.0);
        // A time before the first frame clamps to index 0, and a time past the last frame stays on
        // the last one.
        assertEquals(0, round.indexAt(-1.0));
        assertEquals(0, round.indexAt(1.49));
        // The switch is inclusive at the next frame's time: 1.5 already selects frame 1.
        assertEquals(1, round.indexAt(1.5));
        assertEquals(2, round.indexAt(10.0));
    }

    @Test
    public void aStalledTickAdvancesAtMostAQuarterSecondTimesTheSpeedAndStopsAtTheEnd() throws Exception {
        ReplayTableView view = new ReplayTableView(RuntimeEnvironment.getApplication(), record("rec", 1), 0, () -> { });
        // One round with frames at 0 and 1, so it ends at 2.0.
        view.replaySession = new ReplayArchive("rec", "1001", "runFast", "R1", new ArrayList(Arrays.asList(round(0.0, 1.0))), 1, null);
        view.playbackSpeed = 2.0;
        view.playing = true;
        // Putting lastTick three seconds back simulates a stalled ticker. At speed 2 the raw
        // advance would be 6 s, but it is capped at 0.25 × 2 = 0.5 s.
        view.lastTick = SystemClock.uptimeMillis() - 3000;
        new TaskRunner2(2, view).run();
        assertEquals(0.5, view.playbackPosition, 1e-9);
        assertTrue(view.playing);

        // The round ends a second after its last frame; there playback stops.
        view.playbackPosition = 1.9;
        // 200 ms at speed 2 would move from 1.9 to 2.3, past the end at 2.0, so the position is
        // clamped to the end and playing turns off.
        view.lastTick = SystemClock.uptimeMillis() - 200;
        new TaskRunner2(2, view).run();
        assertEquals(round(0.0, 1.0).getEndTime(), view.playbackPosition, 1e-9);
        assertFalse(view.playing);
    }

    @Test
    public void speedCyclesHalfOneTwoFourAndAnUnlistedSpeedFallsBackToHalf() {
        ReplayTableView view = new ReplayTableView(RuntimeEnvironment.getApplication(), record("rec", 1), 0, () -> { });
        // Control code 2 is the speed control. The same task is reused for every press.
        PlayerControlTask speed = new PlayerControlTask(view, 2);
        // From the default speed the presses give 2, 4, 0.5 and then 1, so the default is 1.
        double[] expected = {2.0, 4.0, 0.5, 1.0};
        for (double next : expected) {
            speed.getValue();
            assertEquals(next, view.playbackSpeed, 0.0);
        }
        // 3 is not in the cycle, so the next press falls back to 0.5, and the button label follows
        // in the form x plus the speed.
        view.playbackSpeed = 3.0;
        speed.getValue();
        assertEquals(0.5, view.playbackSpeed, 0.0);
        assertEquals("x0.5", view.speedButton.getText().toString());
    }

    @Test
    public void roundStepsStayWithinTheRecordsRounds() {
        ReplayTableView view = new ReplayTableView(RuntimeEnvironment.getApplication(), record("rec", 2), 0, () -> { });
        // Control 0 steps back, and from round 0 it stays at 0.
        new PlayerControlTask(view, 0).getValue();
        assertEquals(0, view.roundIndex);
        // Control 1 steps forward to round 1 and marks that round as loading.
        new PlayerControlTask(view, 1).getValue();
        assertEquals(1, view.roundIndex);
        assertTrue(view.roundLoading);
        // A second forward step stops at 1, the last of the record's two rounds.
        new PlayerControlTask(view, 1).getValue();
        assertEquals(1, view.roundIndex);
    }

    private static JSONObject recordJson(String id) throws Exception {
        // Player JSON in the field names the page parser reads, with explicit nulls for the
        // optional fields.
        JSONObject player = new JSONObject().put("id", "1001").put("nickname", "甲").put("score", 0).put("isHost", false)
                .put("avatarAsset", JSONObject.NULL).put("avatarData", JSONObject.NULL);
        return new JSONObject().put("id", id).put("game", "runFast").put("roomCode", "R1").put("playedAt", "2026-01-01 20:00:00")
                .put("leftTeam", new JSONArray().put(player)).put("rightTeam", new JSONArray().put(new JSONObject(player.toString()).put("id", "1002")))
                .put("replayRoundCount", 1).put("bombDeckCount", JSONObject.NULL).put("roomLevel", JSONObject.NULL).put("wordBirdCount", JSONObject.NULL);
    }

    @Test
    public void aPageMustCoverItsItemsWithUniqueIds() throws Exception {
        BattleRecordRepository repository = BattleRecordRepository.INSTANCE;
        // totalCount 30 with two items is accepted, because a page may hold fewer items than the
        // total.
        JSONObject page = new JSONObject().put("items", new JSONArray().put(recordJson("a")).put(recordJson("b"))).put("totalCount", 30);
        BattleRecordsPage parsed = repository.parseRecordsPage(page);
        assertEquals(30, parsed.totalCount);
        assertEquals(2, parsed.items.size());
        // A totalCount of 1 is below the two items on the page, so parsing throws.
        assertThrows(IllegalArgumentException.class, () -> repository.parseRecordsPage(new JSONObject(page.toString()).put("totalCount", 1)));
        // Two items with the same id throw even though the total of 2 covers them.
        assertThrows(IllegalArgumentException.class,
                () -> repository.parseRecordsPage(new JSONObject().put("items", new JSONArray().put(recordJson("a")).put(recordJson("a"))).put("totalCount", 2)));
    }

    @Test
    public void rememberedQueriesKeepTheLatestPageWhenTrimmedTo128() throws Exception {
        // recordCache is static, so entries left by earlier tests are cleared first.
        BattleRecordRepository.recordCache.clear();
        BattleRecordsQuery query = new BattleRecordsQuery(1, 12, "mine", "2026-01-01", "2026-01-07", "");
        ArrayList older = new ArrayList();
        // 128 older records fill the cache exactly to its limit.
        for (int i = 0; i < 128; i++) {
            older.add(record("old" + i, 1));
        }
        BattleRecordRepository.rememberQueries("owner", query, null, new BattleRecordsPage(older, 128, null, null));
        BattleRecordsQuery next = new BattleRecordsQuery(2, 12, "mine", "2026-01-01", "2026-01-07", "");
        // Page 2 adds two more records, for 130. Trimming back to 128 drops older entries, and
        // both new records survive.
        BattleRecordRepository.rememberQueries("owner", next, null, new BattleRecordsPage(new ArrayList(Arrays.asList(record("new1", 1), record("new2", 1))), 130, null, null));
        assertEquals(128, BattleRecordRepository.recordCache.size());
        assertTrue(BattleRecordRepository.recordCache.containsKey("new1"));
        assertTrue(BattleRecordRepository.recordCache.containsKey("new2"));
        // Each cached body is JSON whose page field ties new1 to the second query.
        assertEquals(2, new JSONObject(BattleRecordRepository.recordCache.get("new1").body).getInt("page"));
    }
}
