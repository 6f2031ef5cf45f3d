/*
 * Tests room rules on RoomLevel, RoomTiers, GameRoom3, RoomDisbandDialog and PressableScaleButton,
 * using Robolectric activities and the main looper. The dissolve-vote test feeds server answers to
 * the dialog one at a time through AgreedUsersContinuation. It counts the close and dissolve
 * callbacks in one-element arrays that the callbacks can change. The poll test applies room states
 * and measures the delay of the next scheduled tick on the main looper through nextTick. The
 * animator duration scale is global, so the button test restores it in finally.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.os.SystemClock;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Room rules: levels and tiers, the state key of a polled game state, quick-start order, the dissolve vote, the state poll. */
@RunWith(RobolectricTestRunner.class)
public class RoomsRulesTest {
    @Test
    public void levelsFollowTheServerCodesAndTheEntryTiers() {
        // An unrecognised code falls back to HALF_YUAN instead of failing.
        assertEquals(RoomLevel.ONE_YUAN, RoomLevel.fromCode("1元"));
        assertEquals(RoomLevel.HALF_YUAN, RoomLevel.fromCode("unknown"));
        // levelOf maps an entry amount to a tier: 200 lands on TWO_YUAN, and 7 also resolves to
        // HALF_YUAN.
        assertEquals(RoomLevel.TWO_YUAN, RoomTiers.levelOf(200));
        assertEquals(RoomLevel.HALF_YUAN, RoomTiers.levelOf(7));
        // ENTRIES is ordered, and the fourth entry needs 500 entry beans.
        assertEquals(500, ((RoomLevel) RoomLevel.ENTRIES.get(3)).entryBeans);
    }

    @Test
    public void stateKeyDropsServerTimeAndCountsWholeSecondsLeft() throws Exception {
        // deadline 105.7 minus serverTime 100.2 is 5.5 seconds, which the key records as the whole
        // number 5 after the final bar.
        JSONObject state = new JSONObject().put("version", 3).put("deadline", 105.7).put("serverTime", 100.2);
        String key = GameRoom3.payloadKey(state);
        assertTrue(key.endsWith("|5"));
        assertFalse(key.contains("serverTime"));
        // The server time is put back after the key is built.
        assertEquals(100.2, state.getDouble("serverTime"), 0.0);
    }

    @Test
    public void disbandDialogFollowsTheVoteAnswers() throws Exception {
        // The activity is only constructed, not taken through its lifecycle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        int[] closed = {0};
        int[] dissolved = {0};
        // Player 8 comes first in this list, yet verbViews[0] below shows agreement for player 7,
        // so the rows do not follow list order.
        List players = Arrays.asList(new ClubPlayerSnapshot("8", 1, "乙", "8"), new ClubPlayerSnapshot("7", 0, "甲", "7"));
        RoomDisbandDialog dialog = disbandDialog(activity, players, closed, dissolved);
        // The dialog is flagged attached and active without being shown, so the answers are
        // handled as if it were live.
        dialog.attached = true;
        dialog.active = true;

        // The initiator's request opened the vote: its own seat shows agreed, the poll and the countdown go on.
        answer(dialog, null, "{requested:true, agreed:['7'], deadline:2000000000}");
        assertEquals("已同意", dialog.verbViews[0].getText().toString());
        assertEquals("等待确认", dialog.verbViews[1].getText().toString());
        // The deadline from the answer is kept in disbandUntil as given.
        assertEquals(2000000000L, dialog.disbandUntil);
        assertTrue(dialog.active);
        // A failed poll says why and keeps the dialog.
        answer(dialog, "网络连接暂时中断，请稍后重试", null);
        assertEquals("网络连接暂时中断，请稍后重试", dialog.statusView.getText().toString());
        // The other seat refused: the vote is gone and the dialog closes, the room stays.
        answer(dialog, null, "{requested:false}");
        assertEquals(1, closed[0]);
        assertEquals(0, dissolved[0]);

        RoomDisbandDialog agreed = disbandDialog(activity, players, closed, dissolved);
        agreed.attached = true;
        agreed.active = true;
        // allAgreed true triggers the dissolve callback once. The agreed ids mix a string and a
        // number.
        answer(agreed, null, "{requested:true, agreed:['7', 8], allAgreed:true}");
        assertEquals("所有玩家已同意，正在关闭房间…", agreed.statusView.getText().toString());
        assertEquals(1, dissolved[0]);
    }

    @Test
    public void statePollFollowsTheRoomAndBacksOffAfterFailures() throws Exception {
        GameRoom3 room = new GameRoom3("100001", state -> null, message -> null);
        room.active = true;
        // retryCount starts at 2 so the test can show that a successful state resets it.
        room.retryCount = 2;
        room.applyRoomState("a", new JSONObject("{version:4, phase:'WAITING', ownSeat:0, round:0,"
                + " room:{id:'100001', game:'runFast', status:'waiting', capacity:2, players:[]}}"));
        assertEquals(4, room.version);
        assertEquals(0, room.retryCount);
        assertFalse(room.roomPlaying);
        // While waiting, the next poll is 650 ms away. While playing it tightens to 180 ms.
        assertEquals(650L, nextTick(room));
        room.applyRoomState("b", new JSONObject("{version:5, phase:'PLAYING', ownSeat:0, round:1,"
                + " room:{id:'100001', game:'runFast', status:'playing', capacity:2, players:[]}}"));
        assertTrue(room.roomPlaying);
        assertEquals(180L, nextTick(room));
        // Failed reads back off: one second after the first, two from the second on, plus up to 249 ms of jitter.
        room.retryCount = 1;
        long first = nextTick(room);
        assertTrue(first >= 1000L && first < 1250L);
        // 3 rather than 2 shows that the two-second step still holds after the second failure.
        room.retryCount = 3;
        long third = nextTick(room);
        assertTrue(third >= 2000L && third < 2250L);
    }

    @Test
    public void disabledButtonDimsWithAnimatorsOff() {
        PressableScaleButton button = new PressableScaleButton(Robolectric.buildActivity(MainActivity.class).get());
        button.layout(0, 0, 100, 40);
        // A duration scale of 0 finishes animations at once, so the alpha is already at its end
        // value when it is read.
        ValueAnimator.setDurationScale(0f);
        try {
            button.setEnabled(false);
            // 0.65 is the alpha of a disabled button.
            assertEquals(0.65f, button.getAlpha(), 0.0f);
        } finally {
            ValueAnimator.setDurationScale(1f);
        }
    }

    private static RoomDisbandDialog disbandDialog(MainActivity activity, List players, int[] closed, int[] dissolved) {
        // Close carries the activity's closeDissolveVote signature but overrides getValue to count
        // calls, so closing is observed without running the activity's own method.
        class Close extends ActionHandler2 implements ValueProvider {
            Close() {
                super(0, activity, MainActivity.class, "closeDissolveVote", "closeDissolveVote()V");
            }

            @Override
            public Object getValue() {
                closed[0]++;
                return null;
            }
        }
        // Player 7 is passed as the user whose request opened the vote.
        return new RoomDisbandDialog(activity, "100001", null, players, "7", "跑得快", true, true, true, new Close(),
                () -> dissolved[0]++);
    }

    /** The dialog's handling of one dissolve-vote answer (or of the error message of a failed one). */
    private static void answer(RoomDisbandDialog dialog, String error, String json) throws Exception {
        // A null value together with an error string is a failed poll. A JSON value with a null
        // error is a received answer.
        Holder result = new Holder();
        result.value = json == null ? null : new JSONObject(json);
        new AgreedUsersContinuation(dialog, result, null).transform(error);
    }

    private static long nextTick(GameRoom3 room) {
        // The delay is read back as the main looper's next task time minus the current uptime.
        room.scheduleTick(false);
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }


}
