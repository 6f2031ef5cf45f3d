package app.lobby;

import static org.junit.Assert.assertEquals;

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
}
