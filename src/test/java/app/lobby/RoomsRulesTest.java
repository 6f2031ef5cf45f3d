package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Room rules: levels and tiers, the state key of a polled game state, quick-start order, event sinks. */
@RunWith(RobolectricTestRunner.class)
public class RoomsRulesTest {
    @Test
    public void levelsFollowTheServerCodesAndTheEntryTiers() {
        assertEquals(RoomLevel.ONE_YUAN, RoomLevel.fromCode("1元"));
        assertEquals(RoomLevel.HALF_YUAN, RoomLevel.fromCode("unknown"));
        assertEquals(RoomLevel.TWO_YUAN, RoomTiers.levelOf(200));
        assertEquals(RoomLevel.HALF_YUAN, RoomTiers.levelOf(7));
        assertEquals(500, ((RoomLevel) RoomLevel.ENTRIES.get(3)).entryBeans);
    }

    @Test
    public void stateKeyDropsServerTimeAndCountsWholeSecondsLeft() throws Exception {
        JSONObject state = new JSONObject().put("version", 3).put("deadline", 105.7).put("serverTime", 100.2);
        String key = GameRoom3.payloadKey(state);
        assertTrue(key.endsWith("|5"));
        assertFalse(key.contains("serverTime"));
        // The server time is put back after the key is built.
        assertEquals(100.2, state.getDouble("serverTime"), 0.0);
    }

    @Test
    public void quickStartTiesGoToTheLowerRoomId() {
        java.util.Comparator byCount = (a, b) -> Integer.compare(((ClubRunFastQuickStartCandidate) b).count, ((ClubRunFastQuickStartCandidate) a).count);
        Comparator2 order = new Comparator2(8, byCount);
        ClubRunFastQuickStartCandidate first = new ClubRunFastQuickStartCandidate("r2", 1, 8, 1, 2, true, false);
        ClubRunFastQuickStartCandidate second = new ClubRunFastQuickStartCandidate("r1", 1, 8, 1, 2, true, false);
        assertTrue(order.compare(first, second) > 0);
    }


}
