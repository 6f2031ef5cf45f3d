package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

/** The shared rules the game jobs rest on: seats, ranges, list and text helpers, record parsing. */
public class CoreRulesTest {
    @Test
    public void seatsAreCountedFromTheOwnSeat() {
        assertEquals(0, CommonUtils2.relativeSeatIndex(2, 2));
        assertEquals(3, CommonUtils2.relativeSeatIndex(2, 1));
        assertEquals(Arrays.asList("c", "d", "a", "b"), CommonUtils2.rotateSeats(2, Arrays.asList("a", "b", "c", "d")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void clampRefusesCrossedBounds() {
        CommonUtils2.clampInt(5, 3, 1);
    }

    @Test
    public void clampKeepsValuesInside() {
        assertEquals(3, CommonUtils2.clampInt(7, 0, 3));
        assertEquals(0.0f, CommonUtils2.clampFloat(-1.0f, 0.0f, 1.0f), 0.0f);
    }

    @Test
    public void progressionsStopAtTheLastReachableValue() {
        IndexProgression progression = new IndexProgression(0, 9, 4);
        List values = new ArrayList();
        for (Object value : progression) {
            values.add(value);
        }
        assertEquals(Arrays.asList(0, 4, 8), values);
        assertTrue(progression.contains(4));
        assertFalse(progression.contains(5));
        assertTrue(CommonUtils2.rangeUntil(0, 0).isEmpty());
    }

    @Test
    public void downToCountsBackwards() {
        List values = new ArrayList();
        for (Object value : CommonUtils2.downTo(3, 1)) {
            values.add(value);
        }
        assertEquals(Arrays.asList(3, 2, 1), values);
    }

    @Test
    public void partitionLeavesAShorterLastChunk() {
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3)), Lists.partition(2, Arrays.asList(1, 2, 3)));
    }

    @Test
    public void plusAddsTheElementsOfAnIterable() {
        assertEquals(Arrays.asList(1, 2, 3), Lists.plus(Arrays.asList(1), Arrays.asList(2, 3)));
        assertEquals(Arrays.asList(1, 2), Lists.plus(Arrays.asList(1), (Object) 2));
    }

    @Test
    public void bestOfIsTheLowestInOrderAndNullWhenEmpty() {
        assertEquals(Integer.valueOf(1), Lists.bestOf(Arrays.asList(3, 1, 2), Collections.reverseOrder(Collections.reverseOrder())));
        assertNull(Lists.bestOf(Collections.emptyList(), Collections.reverseOrder()));
    }

    @Test(expected = NoSuchElementException.class)
    public void firstOfAnEmptyListThrows() {
        Lists.first(Collections.emptyList());
    }

    @Test
    public void getValueTellsAMissingKeyFromANullValue() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("a", null);
        assertNull(MapUtil.getValue(map, "a"));
        try {
            MapUtil.getValue(map, "b");
            throw new AssertionError("missing key accepted");
        } catch (NoSuchElementException expected) {
            // a missing key throws
        }
    }

    @Test
    public void splitKeepsEmptyPieces() {
        assertEquals(Arrays.asList("a", "", "b"), StringUtils.split("a::b", new char[]{':'}));
        assertEquals(Arrays.asList("x", "y"), new Splitter("/").split("x/y"));
    }

    @Test
    public void cardLabelsSplitIntoRankAndSuit() {
        assertEquals("10", StringUtils.rankName("10♠"));
        assertEquals("♠", StringUtils.dropFirstChars(1, "10♠"));
    }

    @Test
    public void hashStepsAddThenMultiply() {
        assertEquals((7 + 3) * 31, StringUtils.hashInt(3, 7, 31));
        assertEquals((7 + "s".hashCode()) * 31, StringUtils.mixObjectHash(7, 31, "s"));
    }

    @Test
    public void recordsParseIntoFieldsAndBytes() throws IOException {
        // field 1 varint 150, field 2 the bytes "hi"
        byte[] record = {0x08, (byte) 0x96, 0x01, 0x12, 0x02, 'h', 'i'};
        List seen = new ArrayList();
        new ColoredPath(record).parse((Consumer4) (field, wire, bytes, number) ->
                seen.add(field + ":" + (bytes != null ? new String((byte[]) bytes) : number)));
        assertEquals(Arrays.asList("1:150", "2:hi"), seen);
    }

    @Test
    public void failuresAreSeenUnderEveryFailureName() {
        Object failure = CommonUtils2.toFailure(new IllegalStateException("x"));
        assertTrue(failure instanceof ResultFailure);
        assertTrue(failure instanceof FailureResult);
        assertTrue(Result.isFailure(failure));
    }
}
