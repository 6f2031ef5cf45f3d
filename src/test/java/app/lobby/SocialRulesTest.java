/*
 * Feeds pages of support chat messages through ListUpdateCallback into a SupportChatView and
 * checks the merged list and its hasMoreHistory flag. It then round-trips a gift line through
 * GiftCodec, checking seats relative to the viewer and the lines it refuses.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialRulesTest {
    @Test
    public void supportPagesMergeWithoutRepeatsOlderPagesInFront() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SupportChatView chat = new SupportChatView(activity, null, () -> null, () -> null, () -> null);
        activity.setContentView(chat);

        // A first page holding 5 and 6 that says more history exists sets the flag.
        new ListUpdateCallback(chat, false, 1).transform(page(true, 5, 6));
        assertTrue(chat.hasMoreHistory);
        // A refresh that overlaps the loaded messages adds only the new one, at the end, and
        // leaves the "more history" flag to the older pages.
        new ListUpdateCallback(chat, false, 1).transform(page(false, 6, 7));
        assertTrue(chat.hasMoreHistory);
        // With true as the second argument, the page counts as older history. 3 and 4 go in front,
        // and its false flag clears hasMoreHistory.
        new ListUpdateCallback(chat, true, 1).transform(page(false, 3, 4));
        assertFalse(chat.hasMoreHistory);

        // Reads the ids back in list order. The test expects 3 to 7 once each, so the overlapping
        // 6 is not repeated.
        long[] ids = new long[chat.sessions.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Reply) chat.sessions.get(i)).id;
        }
        assertEquals(Arrays.toString(new long[] {3, 4, 5, 6, 7}), Arrays.toString(ids));
    }

    @Test
    public void giftLineRoundTripsRelativeToOwnSeat() {
        String line = GiftCodec.formatGift(1, 3);
        assertEquals("gift:1:egg", line);
        // Sent from seat 3 to seat 1 at a four-seat table, seen from seat 3.
        Event2 gift = GiftCodec.parseGift(line, 3, 3, 4, 2.5);
        // Seen from own seat 3, the sender sits 0 seats on and target seat 1 sits 2 seats on. The
        // 2.5 seconds come back as 2500 ms.
        assertEquals(0, gift.sender);
        assertEquals(2, gift.target);
        assertEquals(3, gift.index);
        assertEquals(2500L, gift.ageMs);
        assertNull(GiftCodec.parseGift(line, 1, 0, 4, 0));          // to oneself
        assertNull(GiftCodec.parseGift("gift:1:rose", 3, 0, 4, 0)); // unknown gift
        // Gift index 9 has no name, so nothing is formatted.
        assertNull(GiftCodec.formatGift(1, 9));
    }

    /**
     * Builds a snapshot of the given ids in order, with even ids from the user and odd ones from
     * the agent, and the more-history flag as given.
     */
    private static SupportSnapshot page(boolean more, long... ids) {
        ArrayList records = new ArrayList();
        for (long id : ids) {
            records.add(new ChatMessage(id, id % 2 == 0 ? "user" : "agent", "消息" + id, null, ""));
        }
        return new SupportSnapshot(records, "open", false, more);
    }
}
