/*
 * Feeds window insets to the login dialog layout: system bars and display cutout give the left,
 * top and right values, and the bottom is the larger of the system bottom inset and the keyboard
 * height while the keyboard is visible. The ten views and the layout state captured at
 * construction are passed, with those values and the keyboard visibility, to
 * LoginView.applyDialogInsets on every inset pass.
 */
package app.lobby;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class LoginInsetsListener implements View.OnApplyWindowInsetsListener {
    public final ImageButton closeButton;
    public final TextView titleView;
    public final LinearLayout footer;
    public final LoginView screen;
    public final FrameLayout container;
    public final ScrollView scrollView;
    public final TextView messageView;
    public final LinearLayout bottomBar;
    public final EditText inputField;
    public final Splitter layoutState;

    public LoginInsetsListener(ImageButton imageButton, TextView textView, LinearLayout linearLayout, LoginView loginView, FrameLayout frameLayout, ScrollView scrollView, TextView textView2, LinearLayout linearLayout2, EditText editText, Splitter layoutState1) {
        this.closeButton = imageButton;
        this.titleView = textView;
        this.footer = linearLayout;
        this.screen = loginView;
        this.container = frameLayout;
        this.scrollView = scrollView;
        this.messageView = textView2;
        this.bottomBar = linearLayout2;
        this.inputField = editText;
        this.layoutState = layoutState1;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        GameUtils.checkParameterNotNull(v, "<unused var>");
        GameUtils.checkParameterNotNull(insets, "insets");
        // Bars and cutout are combined into one Insets so a notch on any side is included.
        Insets systemInsets = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        GameUtils.checkNotNullExpression(systemInsets, "getInsets(...)");
        boolean isVisible = insets.isVisible(WindowInsets.Type.ime());
        // Keyboard bottom inset, left at 0 while the keyboard is hidden.
        int i = 0;
        if (isVisible) {
            i = insets.getInsets(WindowInsets.Type.ime()).bottom;
        }
        int i3 = systemInsets.bottom;
        ImageButton closeButton = this.closeButton;
        TextView titleView = this.titleView;
        LinearLayout footer = this.footer;
        FrameLayout container = this.container;
        ScrollView scrollView = this.scrollView;
        TextView messageView = this.messageView;
        LinearLayout bottomBar = this.bottomBar;
        EditText inputField = this.inputField;
        Splitter layoutState = this.layoutState;
        // Example: a navigation bar bottom of 48 with a visible keyboard of 900 gives a bottom of
        // 900; with the keyboard hidden it gives 48.
        LoginView.applyDialogInsets(
            closeButton,
            titleView,
            footer,
            screen,
            container,
            scrollView,
            messageView,
            bottomBar,
            inputField,
            layoutState,
            systemInsets.left,
            systemInsets.top,
            systemInsets.right,
            Math.max(i3, i),
            isVisible
        );
        // The insets are returned as received, not consumed here.
        return insets;
    }
}
