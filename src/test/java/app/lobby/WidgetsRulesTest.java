package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The text field's error and password toggle, and a popup menu opening from its anchor. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsRulesTest {

    // Not attached, so caption changes switch at once instead of animating.
    private static TextInputLayout textField(Activity activity) {
        TextInputLayout layout = new TextInputLayout(activity);
        EditText editText = new EditText(activity);
        layout.addView(editText);
        return layout;
    }

    @Test
    public void errorShowsUnderTheFieldAndClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextInputLayout layout = textField(activity);

        layout.setError("请输入昵称");
        assertEquals("请输入昵称", layout.getError().toString());
        assertEquals(View.VISIBLE, layout.j.errorView.getVisibility());
        assertEquals("请输入昵称", layout.j.errorView.getText().toString());

        layout.setError(null);
        assertNull(layout.getError());
    }

    @Test
    public void passwordToggleShowsAndHidesThePassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextInputLayout layout = textField(activity);
        EditText editText = layout.getEditText();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.setEndIconMode(SearchOwner.END_ICON_PASSWORD_TOGGLE);

        assertEquals(View.VISIBLE, layout.c.iconButton.getVisibility());
        assertFalse(layout.c.iconButton.isChecked());
        layout.c.iconButton.performClick();
        assertNull(editText.getTransformationMethod());
        assertTrue(layout.c.iconButton.isChecked());
        layout.c.iconButton.performClick();
        assertTrue(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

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
