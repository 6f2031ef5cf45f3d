package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    @Test
    public void insetInsetsNeverGoesBelowZero() {
        InsetsCompat2 reduced = InsetsState.insetInsets(InsetsCompat2.of(10, 20, 30, 40), 15, 5, 30, 0);
        assertEquals(InsetsCompat2.of(0, 15, 0, 40), reduced);
    }

    @Test
    public void anchorDependentsCountOnlyWhenTheirOppositeSideIsLinked() {
        ConstraintWidget parent = new ConstraintWidget();
        ConstraintWidget child = new ConstraintWidget();
        child.left.connectWithDefaults(parent.left, 0);
        child.bottom.connectWithDefaults(parent.bottom, 0);
        assertFalse(parent.left.isConnectedToBarrier());
        assertFalse(parent.bottom.isConnectedToBarrier());
        child.right.connectWithDefaults(parent.right, 0);
        assertTrue(parent.left.isConnectedToBarrier());
    }

    @Test
    public void indexedListRemoveTakesTheElementOut() {
        ArrayList backing = new ArrayList(Arrays.asList("a", "b"));
        AbstractIndexedList list = new AbstractIndexedList() {
            @Override public int count() { return backing.size(); }
            @Override public Object get(int i) { return backing.get(i); }
            @Override public Object removeAt(int i) { return backing.remove(i); }
        };
        assertEquals("a", list.remove(0));
        assertEquals(Arrays.asList("b"), list);
    }
}
