/*
 * Shows a full-screen dialog where the user positions and zooms a source bitmap, then confirms,
 * cancels or asks to pick another image. onCreate makes the window transparent and undimmed. It
 * then installs either a layout built in code by createStyledRoot or an AvatarCropDialogView,
 * chosen by styled. createStyledRoot places each child at fixed pixel offsets through
 * addPositionedView and assigns cropView. commitAndDismiss later reads cropView to produce the
 * cropped bitmap for resultCallback. onStart runs each time the dialog starts; it stretches the
 * window over the whole screen and hides the system bars.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 头像裁剪对话框：
 * - 半透明遮罩 + 圆角卡片
 * - 拖动 + 双指缩放裁剪
 */
public final class AvatarCropDialog extends Dialog {
    public static final int STABLE = 0;
    /** Read, like STABLE, before the dialog commits (DismissAction3). */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Image handed to AvatarCropView in the styled layout; the constructor rejects null.
     */
    public final Bitmap source;
    /**
     * Optional: when null, the styled layout leaves out the retake label.
     */
    public final ValueProvider onRetake;
    public final ValueProvider onClosed;
    public final boolean styled;
    public final Transformer2 resultCallback;
    /**
     * Set once by commitAndDismiss, so a second confirm neither crops nor calls back again.
     */
    public boolean dismissed;
    /**
     * Assigned by createStyledRoot; commitAndDismiss cannot crop while it is null.
     */
    public AvatarCropView cropView;

    public AvatarCropDialog(Context context, Bitmap source, ValueProvider onRetake,
                            ValueProvider onClosed, boolean styled, Transformer2 resultCallback) {
        super(context);
        GameUtils.checkParameterNotNull(context, "context");
        GameUtils.checkParameterNotNull(source, "source");
        GameUtils.checkParameterNotNull(onClosed, "onClosed");
        this.source = source;
        this.onRetake = onRetake;
        this.onClosed = onClosed;
        this.styled = styled;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (w != null) {
            // A transparent window background leaves only the content view's own overlay and card
            // visible.
            w.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // 不使用系统的背景变暗，遮罩由布局自己绘制
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // When styled is true the views are built in code; when false this dialog is handed to
        // AvatarCropDialogView instead.
        View root = styled ? createStyledRoot() : new AvatarCropDialogView(this);
        setContentView(root);
        // Touches outside never cancel the dialog; this setting does not affect the back key.
        setCanceledOnTouchOutside(false);
        // The listener also fires for the dismiss that commitAndDismiss issues.
        setOnDismissListener(new DialogDismissListener(1, this));
    }

    private View createStyledRoot() {
        int teal = Color.rgb(5, 70, 73);
        int muted = Color.rgb(115, 140, 149);
        Typeface body = Typeface.createFromAsset(getContext().getAssets(), "club_peach/body.otf");

        DialogRootLayout root = new DialogRootLayout(getContext(), 0);
        // The root paints the semi-transparent overlay (alpha 140 of 255). Because it is
        // clickable, it consumes taps that land on it.
        root.setBackgroundColor(Color.argb(140, 20, 43, 46));
        root.setClickable(true);

        FrameLayout panel = new FrameLayout(getContext());
        // Clipping to the outline of the rounded GradientDrawable background keeps the texture
        // overlay inside the 10.3 px corners.
        panel.setClipToOutline(true);
        panel.setElevation(8);
        panel.setClickable(true);
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(Color.rgb(245, 250, 245));
        panelBackground.setCornerRadius(10.3f);
        panelBackground.setStroke(1, Color.rgb(161, 212, 194));
        panel.setBackground(panelBackground);

        ImageView textureOverlay = new ImageView(panel.getContext());
        textureOverlay.setImageBitmap(AvatarCatalog.loadAvatarBitmap(textureOverlay.getContext(), "panel"));
        textureOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
        textureOverlay.setAlpha(0.30f);
        textureOverlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        panel.addView(textureOverlay, new FrameLayout.LayoutParams(-1, -1));

        root.addView(panel);
        // Mask 32 sets bit 0x20, so the title uses teal and ignores the 0 colour; bold stays true
        // because 0x40 is clear. The offsets line up on a 420 px span: 56 + 308 + 56 for the
        // title, 82 + 256 + 82 for the crop area.
        addPositionedView(56, 12, 308, 36,
                createLabelWithDefaults(teal, this, body, "调整亲友圈头像", 25f, 0, true, 32), panel);
        // Mask 64 sets only 0x40, so the hint keeps muted and is never bold.
        addPositionedView(62, 47, 296, 20,
                createLabelWithDefaults(teal, this, body, "拖动调整 · 双指缩放", 13f, muted, false, 64), panel);

        ImageButton closeButton = new ImageButton(getContext());
        closeButton.setImageBitmap(AvatarCatalog.loadAvatarBitmap(closeButton.getContext(), "close"));
        closeButton.setColorFilter(teal);
        closeButton.setPadding(7, 7, 7, 7);
        closeButton.setBackground(null);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setContentDescription("关闭头像裁剪");
        // Each control hands AvatarCropClickListener this dialog and its own code: 0 here, 1
        // retake, 2 cancel, 3 confirm.
        closeButton.setOnClickListener(new AvatarCropClickListener(this, 0));
        addPositionedView(374, 12, 34, 34, closeButton, panel);

        // Assigning the field here is what lets commitAndDismiss crop. The rounded background plus
        // setClipToOutline clips the image to 8 px corners.
        cropView = new AvatarCropView(getContext(), source, Color.argb(102, 5, 70, 73), false);
        cropView.setBackground(createRoundedBackground(Color.rgb(230, 237, 234), Color.TRANSPARENT));
        cropView.setClipToOutline(true);
        cropView.setContentDescription("头像裁剪区域，拖动调整位置，双指放大缩小");
        addPositionedView(82, 77, 256, 256, cropView, panel);

        // The retake label exists only when a retake action was supplied.
        if (onRetake != null) {
            TextView retake = createLabelWithDefaults(teal, this, body, "重新选图", 14f, muted, false, 64);
            retake.setClickable(true);
            retake.setOnClickListener(new AvatarCropClickListener(this, 1));
            addPositionedView(130, 338, 160, 30, retake, panel);
        }

        TextView cancel = createLabelWithDefaults(teal, this, body, "取消", 18f, teal, false, 64);
        cancel.setBackground(createRoundedBackground(Color.argb(64, 255, 255, 255), Color.rgb(125, 168, 148)));
        cancel.setOnClickListener(new AvatarCropClickListener(this, 2));
        addPositionedView(30, 379, 138, 36, cancel, panel);

        // Built with createLabel directly; the bold body typeface it sets is replaced by title.ttf
        // below.
        TextView confirm = createLabel(this, body, "使用头像", 19f, Color.WHITE, true);
        confirm.setBackground(createRoundedBackground(Color.rgb(21, 143, 131), Color.argb(33, 5, 70, 73)));
        confirm.setTypeface(Typeface.createFromAsset(confirm.getContext().getAssets(), "club_peach/title.ttf"));
        confirm.setClipToOutline(true);
        confirm.setOutlineProvider(new RoundedOutlineProvider(0));
        confirm.setOnClickListener(new AvatarCropClickListener(this, 3));
        addPositionedView(180, 379, 210, 36, confirm, panel);

        return root;
    }

    /**
     * Places view at an absolute left/top inside a FrameLayout by using margins; all four values
     * are raw pixels, not dp.
     */
    public static final void addPositionedView(int left, int top, int width, int height,
                                               View view, FrameLayout parent) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;
        parent.addView(view, lp);
    }

    /**
     * Rounded rectangle shared by the crop area and both buttons: 8 px corner radius, 1 px stroke.
     */
    public static final GradientDrawable createRoundedBackground(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(8f);
        drawable.setStroke(1, stroke);
        return drawable;
    }

    /**
     * sizePx goes to COMPLEX_UNIT_PX, so the text ignores display density and font scale; the text
     * doubles as the accessibility description. Bold derives a bold style from body rather than
     * loading another face.
     */
    public static final TextView createLabel(AvatarCropDialog dialog, Typeface body, String text,
                                             float sizePx, int color, boolean bold) {
        TextView view = new TextView(dialog.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        view.setTypeface(bold ? Typeface.create(body, Typeface.BOLD) : body);
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        view.setContentDescription(text);
        return view;
    }

    // 默认参数版本：mask 含 0x20 时使用 defaultColor，含 0x40 时不加粗
    public static TextView createLabelWithDefaults(int defaultColor, AvatarCropDialog dialog, Typeface body,
                                                   String text, float sizePx, int color, boolean bold, int mask) {
        // Example: mask 96 (0x20 | 0x40) gives defaultColor and non-bold, whatever color and bold
        // were passed.
        return createLabel(dialog, body, text, sizePx,
                (mask & 0x20) != 0 ? defaultColor : color,
                (mask & 0x40) != 0 ? false : bold);
    }

    public final void commitAndDismiss() {
        // The flag is set before the crop, so a repeated confirm returns here at once, even one
        // raised while the callback is running.
        if (dismissed) return;
        dismissed = true;
        try {
            Transformer2 callback = resultCallback;
            AvatarCropView currentCropView = cropView;
            // If cropView was never assigned, throwUninitialized is called; the throw null after
            // it raises NullPointerException should that call return.
            if (currentCropView == null) {
                GameUtils.throwUninitialized("cropView");
                throw null;
            }
            // Crops synchronously on the calling thread and hands the bitmap straight to the
            // callback.
            callback.transform(currentCropView.cropBitmap());
        } finally {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getWindow();
        if (w != null) {
            // Because onStart runs on every start, this setup is reapplied each time the dialog is
            // shown. FLAG_LAYOUT_IN_SCREEN with FLAG_FULLSCREEN lets the window cover the status
            // bar area.
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Cutout mode exists from API 28. Changes to attrs take effect only once setAttributes
            // is called.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attrs = w.getAttributes();
                UiCompat.enableCutoutMode(attrs);

                if (Build.VERSION.SDK_INT >= 30) {
                    SystemUiHelper.clearFitInsetsTypes(attrs);
                }
                w.setAttributes(attrs);
            }

            // Clearing decor padding and using MATCH_PARENT makes the content fill the display
            // edge to edge.
            w.getDecorView().setPadding(0, 0, 0, 0);
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= 30) {
                SystemUiHelper.disableFitsSystemWindows(w);
                // On API 30+ the insets controller hides the status and navigation bars; if the
                // controller is null, the bars are left as they are.
                WindowInsetsController c = w.getDecorView().getWindowInsetsController();
                if (c != null) {
                    c.hide(WindowInsets.Type.systemBars());
                    SystemUiHelper.setTransientBarsBySwipe(c);
                }
            } else {
                // Older releases use the deprecated flags; IMMERSIVE_STICKY lets a swipe show the
                // bars briefly before they hide again.
                w.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }
}
