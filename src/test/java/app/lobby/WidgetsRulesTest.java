package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A popup menu opening from its anchor. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsRulesTest {

    @Test
    public void popupMenuOpensUnderItsAnchorAndClosesOnPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        MenuBuilder menu = new MenuBuilder();
        MenuItemImpl item = new MenuItemImpl();
        item.title = "房间设置";
        boolean[] picked = new boolean[1];
        item.onClick = () -> picked[0] = true;
        menu.items.add(item);

        PopupMenuHelper helper = new PopupMenuHelper(0, activity, anchor, menu, false);
        helper.show(0, 0, false, false);
        ShadowLooper.idleMainLooper();
        assertTrue(helper.isShowing());
        assertEquals(1, helper.getPopup().getListView().getAdapter().getCount());

        menu.performItemAction(item, helper.getPopup(), 0);
        ShadowLooper.idleMainLooper();
        assertTrue(picked[0]);
        assertFalse(helper.isShowing());
    }
}
