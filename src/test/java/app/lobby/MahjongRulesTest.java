package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The win check and the point counts of the two-player tile table (HandScorer, MahjongScoring) beyond
 * CardGamesRulesTest: open melds, the pair beside a kong, self-draw-only waits, hand scores, bad hands.
 */
@RunWith(RobolectricTestRunner.class)
public class MahjongRulesTest {
    private static List<Integer> tiles(Integer... codes) {
        return new ArrayList<>(Arrays.asList(codes));
    }

    private static List<Meld> pengAndWei() {
        return Arrays.asList(new Meld(MeldKind.PENG, tiles(203, 203, 203)), new Meld(MeldKind.WEI, tiles(205, 205, 205)));
    }

    @Test
    public void openMeldsCountAsGroupsAtTheirOwnPoints() {
        // Concealed, the two triplets score 6 each (21 in all); open, the peng scores 3 and the wei 6.
        WinResult win = HandScorer.calculateScore(tiles(208, 208, 208, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 110, 210),
                pengAndWei(), true, null, false, false);
        assertEquals(18, win.huXi);
        assertEquals(5, win.groups.size());
    }

    @Test
    public void aPairCompletesTheHandOnlyBesideAKong() {
        WinResult withKong = HandScorer.calculateScore(tiles(203, 203, 203, 203, 205, 205, 205, 208, 208, 208,
                101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 110), Collections.emptyList(), true, null, false, false);
        assertEquals(27, withKong.huXi);
        assertTrue(withKong.groups.contains(Arrays.asList(110, 110)));
        assertNull(HandScorer.calculateScore(tiles(203, 203, 205, 205, 205, 208, 208, 208, 101, 102, 103,
                104, 105, 106, 107, 108, 109, 110, 110, 210, 210), Collections.emptyList(), true, null, false, false));
    }

    @Test
    public void aWaitBelowFifteenOnADiscardIsSelfDrawOnlyAndCountsUnseenCopies() {
        // 15 hu-xi with the third 203; taking it from a discard deducts 3 for its triplet.
        List<Integer> hand = tiles(203, 203, 205, 205, 205, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 110, 210, 206, 207, 208);
        ArrayList waits = HandScorer.findWaits(hand, Collections.emptyList(), new ArrayList<>(tiles(203)));
        assertTrue(waits.contains(new WaitHint(203, 3, true)));
    }

    @Test
    public void handScoreWeighsGroupsPairsAndMelds() {
        // A group scores its hu-xi * 4 + 90, a pair 36, a neighbour pair 16; open melds add theirs.
        assertEquals(102, MahjongScoring.calculateHandScore(tiles(102, 107, 110), Collections.emptyList()));
        assertEquals(16, MahjongScoring.calculateHandScore(tiles(201, 202), Collections.emptyList()));
        assertEquals(36 + 102 + 114, MahjongScoring.calculateHandScore(tiles(201, 201), pengAndWei()));
    }

    @Test
    public void aTileOutsideTheDeckOrAFifthCopyIsNoHand() {
        assertNull(HandScorer.calculateScore(tiles(301), Collections.emptyList(), true, null, false, false));
        // Seven groups worth 21 that need a fifth 105.
        assertNull(HandScorer.calculateScore(tiles(203, 203, 203, 205, 205, 205, 208, 208, 208, 105, 105, 105,
                104, 105, 106, 103, 104, 105, 107, 108, 109), Collections.emptyList(), true, null, false, false));
    }
}
