/*
 * Builds a dialog whose whole layout sits in fixed 1110-by-647 design pixels inside one inner
 * frame, which onLayout scales uniformly to the view. The constructor adds, in order: two asset
 * images, a TableSkinView, title and subtitle lines, a scrolling message, status and hint lines, a
 * progress bar, two buttons bound to the given actions, and a badge. Each is placed by absolute
 * margins through placeInContent, and later children draw over earlier ones. Asset bitmaps are
 * decoded once and shared across instances through a static cache guarded by a static lock.
 */
package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.io.InputStream;
import java.util.LinkedHashMap;

public final class LobbyDialogView extends FrameLayout {
    public static final BitmapCacheLock bitmapLock = new BitmapCacheLock();
    /**
     * Maps asset file names to decoded bitmaps; addImage reads and fills it only while holding
     * bitmapLock.
     */
    public static final LinkedHashMap bitmapCache = new LinkedHashMap();
    public final Button cancelButton;
    public final Button confirmButton;
    public final TextView hintView;
    public final IconView badge;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public String subtitle;
    public final TextView subtitleView;
    public final int textColor;
    public final TextView titleView;
    public final TextView messageView;
    public final ScrollView messageScroll;
    public final FrameLayout content;
    public final Typeface typeface;

    public LobbyDialogView(Context context, UpdateInstallTask cancelAction, UpdateInstallTask confirmAction) {
        super(context);
        GameUtils.checkParameterNotNull(context, "context");
        this.textColor = Color.rgb(31, 59, 49);
        this.typeface = Typeface.create("sans-serif-medium", 0);
        FrameLayout frameLayout = new FrameLayout(context);
        this.content = frameLayout;
        setBackgroundColor(context.getColor(R.color.lobby_dialog_mist));
        // Sizes inside this frame are design pixels, and text sizes use unit 0 (pixels), so
        // everything scales together with the frame.
        addView(frameLayout, new FrameLayout.LayoutParams(1110, 647));
        addImage("koi-update-paper.png", 15, 180, 1082, 464);
        addImage("koi-update-fish.png", 312, 11, 514, 269);
        placeInContent(new TableSkinView(context), 0, 0, 1110, 647);
        TextView createText = createText(310, 273, 490, 103, 84.0f, 17);
        createText.setTypeface(Typeface.createFromAsset(context.getAssets(), "club_peach/title.ttf"));
        createText.getPaint().setFakeBoldText(true);
        createText.setTextColor(Color.rgb(40, 82, 65));
        // UiCompat.setHeading is reached only on API 28 and later.
        if (Build.VERSION.SDK_INT >= 28) {
            UiCompat.setHeading(createText);
        }
        this.titleView = createText;
        TextView createText2 = createText(113, 365, 884, 55, 34.0f, 17);
        createText2.setTypeface(Typeface.DEFAULT_BOLD);
        createText2.setTextColor(Color.rgb(40, 82, 65));
        this.subtitleView = createText2;
        TextView textView2 = new TextView(context);
        textView2.setGravity(17);
        textView2.setTextColor(this.textColor);
        textView2.setTextSize(0, 32.0f);
        textView2.setTypeface(this.typeface);
        textView2.setIncludeFontPadding(false);
        textView2.setLineSpacing(8.0f, 1.0f);
        this.messageView = textView2;
        ScrollView scrollView = new ScrollView(context);
        // fillViewport stretches a short message to the full 106 px box, so its CENTER gravity
        // also centers it vertically.
        scrollView.setFillViewport(true);
        // 0x01000000 is SCROLLBARS_INSIDE_INSET; over-scroll mode 1 shows the effect only when the
        // text is taller than the box.
        scrollView.setScrollBarStyle(0x01000000);
        scrollView.setOverScrollMode(1);
        scrollView.addView(textView2, new FrameLayout.LayoutParams(-1, -2));
        this.messageScroll = scrollView;
        placeInContent(scrollView, 89, 424, 932, 106);
        this.statusView = createText(84, 556, 545, 58, 28.0f, 8388627);
        this.hintView = createText(84, 590, 545, 33, 21.0f, 8388627);
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress values are in thousandths of the bar.
        progressBar.setMax(1000);
        ColorStateList valueOf = ColorStateList.valueOf(Color.rgb(40, 82, 65));
        progressBar.setProgressTintList(valueOf);
        progressBar.setIndeterminateTintList(progressBar.getProgressTintList());
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.rgb(186, 207, 188)));
        this.progressBar = progressBar;
        placeInContent(progressBar, 84, 550, 508, 5);
        this.confirmButton = createButton(622, 168, 0, confirmAction);
        final IconView iconView = new IconView(context, 0);
        // Importance 2 is NO, which hides the badge from accessibility services, as addImage does
        // for its images.
        iconView.setImportantForAccessibility(2);
        this.badge = iconView;
        // This box (x 985–1024, y 568–602) lies inside the cancel button's area; that button's 58
        // px right padding moves its label left of it.
        placeInContent(iconView, 985, 568, 39, 34);
        this.cancelButton = createButton(792, 260, 58, cancelAction);
    }

    /**
     * The arguments are left edge, width and right padding; every button sits on the same row at
     * top 532, height 106. The white rounded background is wrapped in a ripple so presses still
     * show after the state animator and tint are removed.
     */
    public final Button createButton(int i, int i2, int i3, ValueProvider valueProvider) {
        Button button = new Button(getContext());
        button.setGravity(17);
        button.setIncludeFontPadding(false);
        button.setAllCaps(false);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(this.textColor);
        button.setTextSize(0, 31.0f);
        button.setPadding(0, 0, i3, 0);
        button.setSingleLine();
        button.setStateListAnimator(null);
        button.setBackgroundTintList(null);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12.0f);
        gradientDrawable.setColor(-1);
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(657946713), null, gradientDrawable));
        button.setOnClickListener(new ActionClickListener2(0, valueProvider));
        placeInContent(button, i, 532, i2, 106);
        return button;
    }

    /**
     * Looks up the bitmap by file name and decodes it from the club_peach/jade asset folder only
     * on a miss. All of this runs inside the lock, so two views never decode at the same time. The
     * stream is closed on both success and failure, and a null decode result goes to
     * checkNotNullExpression before caching. Any throwable, including the checked IOException from
     * opening the asset, leaves through sneakyThrow unchanged.
     */
    public final void addImage(String str, int i, int i2, int i3, int i4) {
        try {
            ImageView imageView = new ImageView(getContext());
            BitmapCacheLock bitmapCacheLock = bitmapLock;
            Context context = imageView.getContext();
            GameUtils.checkNotNullExpression(context, "getContext(...)");
            Bitmap bitmap;
            synchronized (bitmapCacheLock) {
                LinkedHashMap linkedHashMap = bitmapCache;
                Object obj = linkedHashMap.get(str);
                if (obj == null) {
                    InputStream open = context.getAssets().open("club_peach/jade/".concat(str));
                    try {
                        obj = BitmapFactory.decodeStream(open);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            GameUtils.closeFinally(open, e);
                        }
                    }
                    GameUtils.closeFinally(open, null);
                    GameUtils.checkNotNullExpression(obj, "use(...)");
                    linkedHashMap.put(str, obj);
                }
                bitmap = (Bitmap) obj;
            }
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImportantForAccessibility(2);
            placeInContent(imageView, i, i2, i3, i4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gravity 17 is CENTER and 8388627 is START with CENTER_VERTICAL; long text stays on one line,
     * cut with an ellipsis at the end.
     */
    public final TextView createText(int i, int i2, int i3, int i4, float f, int i5) {
        TextView textView = new TextView(getContext());
        textView.setTypeface(this.typeface);
        textView.setGravity(i5);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(this.textColor);
        textView.setTextSize(0, f);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        placeInContent(textView, i, i2, i3, i4);
        return textView;
    }

    /**
     * Places a child at left i and top i2 with size i3 by i4, all in design pixels.
     */
    public final void placeInContent(View view, int i, int i2, int i3, int i4) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i3, i4);
        layoutParams.leftMargin = i;
        layoutParams.topMargin = i2;
        this.content.addView(view, layoutParams);
    }

    /**
     * Lays the frame out at design size, then scales it from its top-left by the smaller of
     * width/1870 and height/841 and centers the scaled 1110 width. A 1870-by-841 view gives scale
     * 1 and translationX 380; 935 by 841 gives 0.5 and 190. Vertically, 65 scaled design pixels
     * are added to the centering offset.
     */
    @Override // android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        FrameLayout frameLayout = this.content;
        frameLayout.layout(0, 0, 1110, 647);
        frameLayout.setPivotX(0.0f);
        frameLayout.setPivotY(0.0f);
        float min = Math.min(getWidth() / 1870.0f, getHeight() / 841.0f);
        frameLayout.setScaleX(min);
        frameLayout.setScaleY(min);
        frameLayout.setTranslationX((getWidth() - (1110 * min)) / 2.0f);
        frameLayout.setTranslationY((min * 65.0f) + CommonUtils.centeredOffset(min, 841.0f, getHeight(), 2.0f));
    }

    /**
     * Takes whatever size the parent offers, in any mode, and always measures the frame at exactly
     * 1110 by 647 (0x40000000 is EXACTLY), because onLayout scales it instead.
     */
    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(View.MeasureSpec.getSize(i), View.MeasureSpec.getSize(i2));
        this.content.measure(View.MeasureSpec.makeMeasureSpec(1110, 0x40000000), View.MeasureSpec.makeMeasureSpec(647, 0x40000000));
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
