/*
 * Acts as a ValueProvider that either hands a LoginAction to the host LoginView or builds and
 * shows an email-code login dialog through the host's view helpers. The dialog path assembles a
 * header row, a scrollable body with email and code rows, an error label and a login button inside
 * a centred card. It then attaches listeners that share small holder objects: splitter carries the
 * code field, while splitter2 to splitter4 and flagState are handed to the resend timer, text
 * watchers, button and keyboard listeners and the dismiss listener. The finished dialog is stored
 * in host.dialog, and the window is made transparent, full-screen and free of system bars around
 * show().
 */
package app.lobby;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.io.InputStream;

import app.lobby.Rw;
import app.lobby.cg;

/**
 * Mode picks the action: 0 and 1 start a login, each with its own status text, and any other value
 * builds the email-code dialog. Every branch does nothing unless host.checkAgreement() is true, and
 * every branch returns Rw.a.
 */
public final class LoginDialogLauncher implements ValueProvider {
    public final int mode;
    /**
     * Supplies every view helper, the agreement check and the dialog slot that the default branch
     * reads and writes.
     */
    public final LoginView host;

    public LoginDialogLauncher(final LoginView host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object getValue() {
        // The whole dispatch is wrapped so that a checked exception, such as one from opening the
        // asset, escapes through sneakyThrow unwrapped.
        try {
            switch (this.mode) {
                case 0: {
                    final LoginView host = this.host;
                    if (host.checkAgreement()) {
                        // The mode number is passed on to LoginAction, so modes 0 and 1 differ
                        // both in status text and in the action they start.
                        host.startLogin("游客登录中\u2026", new LoginAction(host, 0));
                    }
                    return Rw.a;
                }
                case 1: {
                    final LoginView host2 = this.host;
                    if (host2.checkAgreement()) {
                        host2.startLogin("正在连接微信\u2026", new LoginAction(host2, 1));
                    }
                    return Rw.a;
                }
                default: {
                    final LoginView host3 = this.host;
                    if (host3.checkAgreement()) {
                        // host3.dialog is assigned once the dialog is built, so a second call
                        // while it is non-null skips building and only returns Rw.a.
                        if (host3.dialog == null) {
                            host3.clearStatus();
                            final Dialog dialog = new Dialog(host3.getContext());
                            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before
                            // setContentView, which comes much later.
                            dialog.requestWindowFeature(1);
                            final FrameLayout frameLayout = new FrameLayout(host3.getContext());
                            // Alpha 64 out of 255 gives a light tinted scrim; the window's own
                            // dimming is switched off further down, so this layer is the only
                            // backdrop.
                            frameLayout.setBackgroundColor(Color.argb(64, 8, 40, 56));
                            final FrameLayout frameLayout2 = new FrameLayout(host3.getContext());
                            frameLayout2.setClipChildren(false);
                            frameLayout2.setClipToPadding(false);
                            frameLayout2.setLayerType(1, null);
                            final LinearLayout linearLayout = new LinearLayout(host3.getContext());
                            // Orientation 1 is vertical, so the header stays at index 0 and every
                            // row added after it stacks below.
                            linearLayout.setOrientation(1);
                            int dp = host3.dp(24);
                            int dp2 = host3.dp(14);
                            int dp3 = host3.dp(24);
                            // dp4 is a plain 0 reused as the card's bottom padding, as the first
                            // argument of both createStateDrawable calls, the email row's
                            // FieldFocusListener and the SearchTextWatcher; the code row's
                            // FieldFocusListener gets 1 instead.
                            int dp4 = 0;
                            linearLayout.setPadding(dp, dp2, dp3, dp4);
                            // -1 is opaque white, so the card fades from white at the top-left to
                            // a pale teal at the bottom-right.
                            final GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { -1, Color.rgb(235, 250, 249) });
                            background.setCornerRadius(host3.dp(23));
                            background.setStroke(host3.dp(1), Color.argb(242, 255, 255, 255));
                            // The 23 dp corner radius of the gradient matches the 23.0f handed to
                            // CardBackgroundDrawable.
                            linearLayout.setBackground(new CardBackgroundDrawable(host3, 23.0f, background));
                            linearLayout.setClipChildren(true);
                            linearLayout.setClipToPadding(true);
                            // Being focusable in touch mode lets the card take focus after show(),
                            // so neither text field starts focused.
                            linearLayout.setFocusableInTouchMode(true);
                            final FrameLayout frameLayout3 = new FrameLayout(host3.getContext());
                            final LinearLayout linearLayout2 = new LinearLayout(host3.getContext());
                            linearLayout2.setGravity(16);
                            final ImageView imageView = new ImageView(host3.getContext());
                            // The asset stream is handed to cg.p exactly once on each path: with
                            // the thrown error when decoding fails (then rethrown), or with null
                            // after success.
                            final InputStream open = imageView.getContext().getAssets().open("club_peach/alliance/symbol-envelope.fill.png");
                            final BitmapDrawable icon;
                            try {
                                icon = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(open));
                            } catch (Throwable e) {
                                try {
                                    throw e;
                                } finally {
                                    cg.p(open, e);
                                }
                            }
                            cg.p(open, null);
                            imageView.setImageDrawable(icon);
                            final int darkColor = host3.darkColor;
                            imageView.setImageTintList(ColorStateList.valueOf(darkColor));
                            // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, leaving the title label
                            // to be announced instead of the icon.
                            imageView.setImportantForAccessibility(2);
                            final ViewGroup.MarginLayoutParams iconParams = new LinearLayout.LayoutParams(host3.dp(25), host3.dp(25));
                            iconParams.setMarginEnd(host3.dp(9));
                            linearLayout2.addView(imageView, iconParams);
                            final TextView label = host3.createLabel("邮箱登录", 23.0f, darkColor, true);
                            // Unit 0 is pixels, so the size becomes textScale() × 23 px; with
                            // textScale() 3.0 that is 69 px.
                            label.setTextSize(0, host3.textScale() * 23.0f);
                            linearLayout2.addView(label);
                            // Gravity 19 is CENTER_VERTICAL | LEFT, which keeps the icon and title
                            // at the start of a 40 dp header.
                            frameLayout3.addView(linearLayout2, new FrameLayout.LayoutParams(-2, host3.dp(40), 19));
                            // This button starts GONE; it is handed to both keyboard listeners and
                            // to HideKeyboardClickListener, which together decide when it is shown
                            // and what it does.
                            final ImageButton notifyDataChanged = new ImageButton(host3.getContext());
                            notifyDataChanged.setImageResource(R.drawable.quick_ic_keyboard);
                            notifyDataChanged.setImageTintList(ColorStateList.valueOf(darkColor));
                            notifyDataChanged.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            notifyDataChanged.setPadding(host3.dp(9), host3.dp(9), host3.dp(9), host3.dp(9));
                            notifyDataChanged.setContentDescription("收起键盘");
                            notifyDataChanged.setBackground(host3.createStateDrawable(dp4, host3.dp(20), null, 0.0f));
                            notifyDataChanged.setVisibility(8);
                            // Gravity 53 is TOP | RIGHT. The 44 dp right margin puts it beside the
                            // 40 dp close button in the same corner, with a 4 dp gap between them.
                            final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(host3.dp(40), host3.dp(40), 53);
                            layoutParams2.rightMargin = host3.dp(44);
                            frameLayout3.addView(notifyDataChanged, layoutParams2);
                            final ImageButton closeButton = new ImageButton(host3.getContext());
                            closeButton.setImageResource(R.drawable.quick_ic_close);
                            closeButton.setImageTintList(ColorStateList.valueOf(darkColor));
                            closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            closeButton.setPadding(host3.dp(10), host3.dp(10), host3.dp(10), host3.dp(10));
                            closeButton.setContentDescription("关闭邮箱登录");
                            closeButton.setBackground(host3.createStateDrawable(dp4, host3.dp(20), null, 0.0f));
                            closeButton.setOnClickListener(new DismissClickListener(dialog, 1));
                            frameLayout3.addView(closeButton, new FrameLayout.LayoutParams(host3.dp(40), host3.dp(40), 53));
                            linearLayout.addView(frameLayout3, new LinearLayout.LayoutParams(-1, host3.dp(40)));
                            final TextView label2 = host3.createLabel("邮箱验证码登录，安全又便捷", 13.0f, Color.rgb(75, 131, 148), false);
                            label2.setTextSize(0, host3.textScale() * 13.0f);
                            label2.setGravity(19);
                            linearLayout.addView(label2, new LinearLayout.LayoutParams(-1, host3.dp(24)));
                            final LinearLayout linearLayout3 = new LinearLayout(host3.getContext());
                            linearLayout3.setGravity(16);
                            linearLayout3.setBackground(host3.createCardBackground(false));
                            linearLayout3.setPadding(host3.dp(15), dp4, host3.dp(15), dp4);
                            // splitter.pattern holds the code field so that listeners built both
                            // before and after that field can reach it through one shared object.
                            final Splitter splitter = new Splitter();
                            // The first argument is 254 here and 6 for the code field.
                            final EditText emailInput = host3.createInput(254, "请输入邮箱地址");
                            // 33 is text with the email-address variation. 268435461 is
                            // IME_FLAG_NO_EXTRACT_UI with IME_ACTION_NEXT, so the keyboard offers
                            // a move to the next field.
                            emailInput.setInputType(33);
                            emailInput.setImeOptions(268435461);
                            emailInput.setContentDescription("邮箱地址");
                            emailInput.setAutofillHints("emailAddress");
                            emailInput.setOnFocusChangeListener(new FieldFocusListener(linearLayout3, host3, dp4));
                            // Zero width with weight 1 lets the field take all row width left
                            // after the padding.
                            linearLayout3.addView(emailInput, new LinearLayout.LayoutParams(0, -1, 1.0f));
                            final LinearLayout.LayoutParams emailRowParams = new LinearLayout.LayoutParams(-1, host3.dp(49));
                            emailRowParams.topMargin = host3.dp(8);
                            linearLayout.addView(linearLayout3, emailRowParams);
                            final LinearLayout linearLayout4 = new LinearLayout(host3.getContext());
                            linearLayout4.setGravity(16);
                            linearLayout4.setBackground(host3.createCardBackground(false));
                            linearLayout4.setPadding(host3.dp(15), 0, host3.dp(15), 0);
                            final EditText codeInput = host3.createInput(6, "请输入验证码");
                            // Input type 2 is the number class. 268435462 is
                            // IME_FLAG_NO_EXTRACT_UI with IME_ACTION_DONE, whose action goes to
                            // ImeActionListener.
                            codeInput.setInputType(2);
                            codeInput.setImeOptions(268435462);
                            codeInput.setContentDescription("验证码");
                            codeInput.setAutofillHints("emailOTPCode");
                            splitter.pattern = codeInput;
                            codeInput.setOnFocusChangeListener(new FieldFocusListener(linearLayout4, host3, 1));
                            notifyDataChanged.setOnClickListener(new HideKeyboardClickListener(host3, notifyDataChanged, emailInput, splitter));
                            final Button textButton = host3.createActionButton("获取验证码", false);
                            final Object code = splitter.pattern;
                            // pattern was assigned the code field above, so this branch is not
                            // taken.
                            if (code == null) {
                                cg.Z("code");
                                throw null;
                            }
                            linearLayout4.addView((EditText) code, new LinearLayout.LayoutParams(0, -1, 1.0f));
                            // The send-code button is a fixed 86 × 40 dp with a 10 dp start gap;
                            // the weighted code field fills the rest of the row.
                            final ViewGroup.MarginLayoutParams codeButtonParams = new LinearLayout.LayoutParams(host3.dp(86), host3.dp(40));
                            codeButtonParams.setMarginStart(host3.dp(10));
                            linearLayout4.addView(textButton, codeButtonParams);
                            final LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams(-1, host3.dp(49));
                            codeRowParams.topMargin = host3.dp(13);
                            linearLayout.addView(linearLayout4, codeRowParams);
                            // The error label starts empty and GONE. Live region 1 is polite, so
                            // later text is announced without interrupting, and at most two lines
                            // are shown.
                            final TextView label3 = host3.createLabel("", 12.0f, Color.rgb(166, 69, 59), false);
                            label3.setTextSize(0, host3.textScale() * 12.0f);
                            label3.setGravity(16);
                            label3.setAccessibilityLiveRegion(1);
                            label3.setMaxLines(2);
                            label3.setVisibility(8);
                            final LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(-1, -2);
                            errorParams.topMargin = host3.dp(13);
                            linearLayout.addView(label3, errorParams);
                            label3.addTextChangedListener(new SearchTextWatcher(dp4, label3));
                            final Button textButton2 = host3.createActionButton("登录", true);
                            final LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(-1, host3.dp(47));
                            loginButtonParams.topMargin = host3.dp(13);
                            linearLayout.addView(textButton2, loginButtonParams);
                            final LinearLayout linearLayout5 = new LinearLayout(host3.getContext());
                            linearLayout5.setClipChildren(false);
                            linearLayout5.setClipToPadding(false);
                            linearLayout5.setOrientation(1);
                            // This 23 dp bottom padding sits inside the scroll content, so the
                            // login button can scroll clear of the card's rounded bottom edge.
                            linearLayout5.setPadding(0, 0, 0, host3.dp(23));
                            // Everything below the header moves into a scrollable column.
                            while (linearLayout.getChildCount() > 1) {
                                // Always taking index 1 keeps the rows in their original order and
                                // never touches the header at index 0.
                                final View child = linearLayout.getChildAt(1);
                                linearLayout.removeViewAt(1);
                                linearLayout5.addView(child);
                            }
                            final ScrollView scrollView = new ScrollView(host3.getContext());
                            scrollView.setClipChildren(true);
                            scrollView.setClipToPadding(true);
                            scrollView.setVerticalScrollBarEnabled(false);
                            scrollView.addView(linearLayout5);
                            // Zero height with weight 1 gives the scroll view exactly the card
                            // height left below the header and its 8 dp gap.
                            final LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                            scrollParams.topMargin = host3.dp(8);
                            linearLayout.addView(scrollView, scrollParams);
                            // The card is a fixed 390 × 290 dp and centred (gravity 17) inside the
                            // full-screen frame.
                            frameLayout2.addView(linearLayout, new FrameLayout.LayoutParams(host3.dp(390), host3.dp(290), 17));
                            frameLayout.addView(frameLayout2, new FrameLayout.LayoutParams(-1, -1));
                            frameLayout2.addOnLayoutChangeListener(new CardLayoutChangeListener(frameLayout2, host3, label3, linearLayout));
                            // From API 30 the keyboard is followed through window insets; older
                            // releases watch global layout passes instead. Both listeners receive
                            // the same set of views.
                            if (Build.VERSION.SDK_INT >= 30) {
                                frameLayout.setOnApplyWindowInsetsListener(new LoginInsetsListener(notifyDataChanged, label2, linearLayout3, host3, frameLayout2, scrollView, label3, linearLayout, emailInput, splitter));
                            }
                            else {
                                final KeyboardLayoutListener2 keyboardListener = new KeyboardLayoutListener2(frameLayout, host3, notifyDataChanged, label2, linearLayout3, frameLayout2, scrollView, label3, linearLayout, emailInput, splitter);
                                frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
                            }
                            label3.addTextChangedListener(new FieldWatcher(frameLayout2, host3, label3, linearLayout, 0));
                            dialog.setContentView(frameLayout);
                            host3.dialog = dialog;
                            // splitter2 and splitter3 start with no pattern, while splitter4
                            // starts as "". These, together with flagState, are the shared state
                            // that the listeners below read and update.
                            final Splitter splitter2 = new Splitter();
                            final FlagState flagState = new FlagState();
                            final Splitter splitter3 = new Splitter();
                            final Splitter splitter4 = new Splitter();
                            splitter4.pattern = "";
                            final ResendCodeTimer value2 = new ResendCodeTimer(host3, dialog, textButton, flagState, emailInput);
                            // post() runs the timer later on the UI thread; the same timer object
                            // is handed to the dismiss listener.
                            textButton.post(value2);
                            emailInput.addTextChangedListener(new VerificationCodeWatcher(splitter, label3, splitter3, host3, textButton, flagState, emailInput));
                            // The send-code and login buttons share VerifyCodeClickListener
                            // through two constructors with different argument orders.
                            textButton.setOnClickListener(new VerifyCodeClickListener(flagState, emailInput, label3, splitter2, host3, splitter, textButton2, textButton, dialog, splitter3, splitter4));
                            textButton2.setOnClickListener(new VerifyCodeClickListener(flagState, host3, emailInput, splitter, splitter3, splitter4, label3, splitter2, textButton2, textButton, dialog));
                            final Object code2 = splitter.pattern;
                            if (code2 == null) {
                                cg.Z("code");
                                throw null;
                            }
                            final TextView codeView = (EditText) code2;
                            // The editor-action listener takes exactly the same arguments in the
                            // same order as the login button's listener.
                            codeView.setOnEditorActionListener(new ImeActionListener(flagState, host3, emailInput, splitter, splitter3, splitter4, label3, splitter2, textButton2, textButton, dialog));
                            dialog.setOnDismissListener(new InputDismissListener(splitter2, textButton, value2, host3, emailInput, dialog));
                            final Window window = dialog.getWindow();
                            if (window != null) {
                                window.setBackgroundDrawableResource(android.R.color.transparent);
                                // 1024 is FLAG_FULLSCREEN and 2 is FLAG_DIM_BEHIND; together with
                                // a dim amount of 0 they leave the frame's own scrim as the only
                                // darkening.
                                window.addFlags(1024);
                                window.clearFlags(2);
                                window.setDimAmount(0.0f);
                                // 48 is ADJUST_NOTHING on API 30+, where the insets listener
                                // handles the keyboard, and 16 is ADJUST_RESIZE below that. OR-ing
                                // in 3 (STATE_ALWAYS_HIDDEN) gives 51 or 19.
                                window.setSoftInputMode((Build.VERSION.SDK_INT >= 30 ? 48 : 16) | 3);
                                if (Build.VERSION.SDK_INT >= 28) {
                                    final WindowManager.LayoutParams attributes = window.getAttributes();
                                    UiCompat.enableCutoutMode(attributes);
                                    window.setAttributes(attributes);
                                }
                            }
                            // Focus and an insets pass are requested only after show(), when the
                            // views are attached to a window.
                            dialog.show();
                            linearLayout.requestFocus();
                            frameLayout.requestApplyInsets();
                            final Window window2 = dialog.getWindow();
                            if (window2 != null) {
                                // The window is stretched to match the parent on both axes only
                                // after show().
                                window2.setLayout(-1, -1);
                                if (Build.VERSION.SDK_INT >= 30) {
                                    SystemUiHelper.disableFitsSystemWindows(window2);
                                    final WindowInsetsController windowInsetsController = window2.getDecorView().getWindowInsetsController();
                                    if (windowInsetsController != null) {
                                        windowInsetsController.hide(WindowInsets.Type.systemBars());
                                        SystemUiHelper.setTransientBarsBySwipe(windowInsetsController);
                                    }
                                }
                                else {
                                    // 5894 is the pre-30 immersive set: layout stable,
                                    // hide-navigation and fullscreen layout flags, hidden
                                    // navigation and status bars, and sticky immersive mode.
                                    window2.getDecorView().setSystemUiVisibility(5894);
                                }
                            }
                        }
                    }
                    return Rw.a;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the asset stream's IOException) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through and callers can
        // write throw with the declared return type.
        throw (T) thrown;
    }
}
