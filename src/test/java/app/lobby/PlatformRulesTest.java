package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    @Test
    public void insetInsetsNeverGoesBelowZero() {
        InsetsCompat2 reduced = InsetsState.insetInsets(InsetsCompat2.of(10, 20, 30, 40), 15, 5, 30, 0);
        assertEquals(InsetsCompat2.of(0, 15, 0, 40), reduced);
    }

    @Test
    public void finishedItemAnimationRemovesItsHiddenViewAndRecyclesTheHolder() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.d = new ChildViewHelper(new RecyclerViewChildRemover(list));
        View item = new View(list.getContext());
        list.addView(item);
        ((ChildBucket) list.d.bucket).set(0);
        list.d.hiddenViews.add(item);
        Interpolation holder = new Interpolation(item);
        PendingOperations animator = new PendingOperations();
        animator.holder = new RecyclerViewChildRemover(list);

        animator.dispatchAnimationFinished(holder);
        assertEquals(0, list.getChildCount());
        assertTrue(list.d.hiddenViews.isEmpty());
        assertTrue(list.a.recycledPool.contains(holder));
    }

    @Test
    public void flingScrollsTheListContent() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new CarouselLayoutManager());
        View item = new View(list.getContext());
        list.addView(item);
        FlingRunnable fling = new FlingRunnable(list);
        fling.scroller.fling(0, 0, 3000, 0, -100000, 100000, 0, 0);

        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        fling.run();
        assertTrue(item.getLeft() < 0);
        assertEquals(-fling.lastX, item.getLeft());
    }
}
