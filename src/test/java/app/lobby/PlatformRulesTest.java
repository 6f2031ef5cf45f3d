/*
 * Checks lower-level view, layout and collection helpers: inset arithmetic, constraint anchor
 * links, an indexed list's remove, the end of a RecyclerView item animation, a fling, and a
 * toolbar overflow menu. Most tests wire objects together by hand through package fields instead
 * of inflating layouts, so each test builds exactly the object graph it checks. Robolectric
 * supplies the Android views, the system clock and the main looper that these checks advance.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    @Test
    public void insetInsetsNeverGoesBelowZero() {
        // Each side is reduced on its own and clamped at zero: 10−15 = −5 becomes 0, 20−5 = 15,
        // 30−30 = 0 and 40−0 = 40.
        InsetsCompat2 reduced = InsetsState.insetInsets(InsetsCompat2.of(10, 20, 30, 40), 15, 5, 30, 0);
        assertEquals(InsetsCompat2.of(0, 15, 0, 40), reduced);
    }

    @Test
    public void anchorDependentsCountOnlyWhenTheirOppositeSideIsLinked() {
        ConstraintWidget parent = new ConstraintWidget();
        ConstraintWidget child = new ConstraintWidget();
        child.left.connectWithDefaults(parent.left, 0);
        child.bottom.connectWithDefaults(parent.bottom, 0);
        // With only the left side and the bottom side linked, neither parent anchor reports the
        // child, because the opposite side on each axis is still unlinked.
        assertFalse(parent.left.isConnectedToBarrier());
        assertFalse(parent.bottom.isConnectedToBarrier());
        child.right.connectWithDefaults(parent.right, 0);
        // Linking the right side completes the horizontal pair, so the left anchor now counts the
        // child. The vertical axis still has no top link.
        assertTrue(parent.left.isConnectedToBarrier());
    }

    @Test
    public void indexedListRemoveTakesTheElementOut() {
        ArrayList backing = new ArrayList(Arrays.asList("a", "b"));
        // Only count, get and removeAt are supplied, so remove(int) must go through removeAt for
        // the backing list to change.
        AbstractIndexedList list = new AbstractIndexedList() {
            @Override public int count() { return backing.size(); }
            @Override public Object get(int i) { return backing.get(i); }
            @Override public Object removeAt(int i) { return backing.remove(i); }
        };
        assertEquals("a", list.remove(0));
        // List equality walks this list through its own count and get, so it confirms they see the
        // removal.
        assertEquals(Arrays.asList("b"), list);
    }

    @Test
    public void finishedItemAnimationRemovesItsHiddenViewAndRecyclesTheHolder() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.d = new ChildViewHelper(new RecyclerViewChildRemover(list));
        View item = new View(list.getContext());
        // The item is added, placed at bucket position 0 and listed as hidden, which gives the
        // finished animation a hidden view to take out.
        list.addView(item);
        ((ChildBucket) list.d.bucket).set(0);
        list.d.hiddenViews.add(item);
        Interpolation holder = new Interpolation(item);
        PendingOperations animator = new PendingOperations();
        // The animator reaches the list only through this RecyclerViewChildRemover.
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
        // The fling has an x velocity of 3000 with wide bounds on x, while y is held at 0.
        fling.scroller.fling(0, 0, 3000, 0, -100000, 100000, 0, 0);

        // Advancing the Robolectric clock by 50 ms gives the scroller elapsed time, so run has a
        // nonzero offset to apply.
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        fling.run();
        assertTrue(item.getLeft() < 0);
        // The content moves opposite to the scroller: it shifts left by exactly lastX.
        assertEquals(-fling.lastX, item.getLeft());
    }

    @Test
    public void toolbarOverflowLetsMenuProvidersPrepareTheMenuThenOpens() {
        // A fully set-up activity gives the toolbar a window, which the overflow popup needs
        // before it can show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Toolbar toolbar = new Toolbar(activity);
        toolbar.a = new ActionMenuView(activity);
        toolbar.a.t = new ToolbarMenuCallback(toolbar);
        toolbar.addView(toolbar.a);
        activity.setContentView(toolbar);
        OptionsMenu menu = new OptionsMenu();
        menu.callback = new TypedWrapper(0, toolbar.a);
        OverflowPresenter presenter = new OverflowPresenter();
        presenter.initForMenu(activity, menu);
        presenter.menuView = toolbar.a;
        presenter.anchor = toolbar.a;
        toolbar.a.s = presenter;
        ArrayList<MenuBuilder> prepared = new ArrayList<>();
        // Each menu handed to the provider is collected, so the test can count how many times
        // preparation ran.
        toolbar.G.menuProviders.add((MenuProvider) prepared::add);

        assertTrue(toolbar.n());
        // Preparation and showing are checked only after the main looper runs its queued tasks.
        ShadowLooper.idleMainLooper();
        assertEquals(1, prepared.size());
        assertTrue(presenter.overflowPopup.isShowing());
    }
}
