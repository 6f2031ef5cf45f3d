/*
 * Recomputes the screen's padding whenever window insets change. It combines system-bar and
 * display-cutout insets with keyboard visibility and passes them, together with the views and
 * density captured at construction, to LobbyUtils.updateLayoutPadding. The insets are returned
 * unchanged, so they are not consumed and still reach child views.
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

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final ImageButton menuButton;
    public final FrameLayout container;
    public final ScrollView scrollView;
    public final FlagState panel;
    public final LinearLayout bottomBar;
    public final TextView titleView;
    public final LinearLayout inputBar;
    public final float density;
    public final EditText inputField;
    public final EditText secondaryInput;

    public WindowInsetsApplier(ImageButton imageButton, FrameLayout frameLayout, ScrollView scrollView, FlagState flagLabelView, LinearLayout linearLayout, TextView textView, LinearLayout linearLayout2, float f, EditText editText, EditText editText2) {
        this.menuButton = imageButton;
        this.container = frameLayout;
        this.scrollView = scrollView;
        this.panel = flagLabelView;
        this.bottomBar = linearLayout;
        this.titleView = textView;
        this.inputBar = linearLayout2;
        this.density = f;
        this.inputField = editText;
        this.secondaryInput = editText2;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        GameUtils.checkParameterNotNull(view, "<unused var>");
        GameUtils.checkParameterNotNull(windowInsets, "insets");
        // A combined mask gives, for each side, the larger of the system-bar and cutout insets.
        int systemBarsAndCutout = WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout();
        Insets insets = windowInsets.getInsets(systemBarsAndCutout);
        GameUtils.checkNotNullExpression(insets, "getInsets(...)");
        boolean isVisible = windowInsets.isVisible(WindowInsets.Type.ime());
        // The keyboard height only counts while the keyboard is shown.
        LobbyUtils.updateLayoutPadding(this.menuButton, this.container, this.scrollView, this.panel, this.bottomBar, this.titleView, this.inputBar, this.density, this.inputField, this.secondaryInput, insets.left, insets.top, insets.right, Math.max(insets.bottom, isVisible ? windowInsets.getInsets(WindowInsets.Type.ime()).bottom : 0), isVisible);
        return windowInsets;
    }
}
