/*
 * Returns one lazily requested value picked by a fixed case index: decoded bitmaps from resources
 * or assets, typefaces, a configured Paint or renderer objects. For index 3 it instead builds and
 * shows an email-binding dialog and returns UnitValue.INSTANCE. A caller builds an AssetProvider
 * with a context and an index, then calls getValue. getValue switches on the index on every call
 * and keeps nothing between calls, so each call decodes or builds again. Asset streams are closed
 * through CommonUtils2.closeWithSuppressed on both the success and the failure path, and any
 * checked exception escapes unchecked through sneakyThrow.
 */
package app.lobby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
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

/**
 * A ValueProvider whose single getValue method behaves as one of seventeen branches: cases 0 to
 * 15, plus a default for any other index, negative ones included.
 */
public class AssetProvider implements ValueProvider {

    /**
     * Selects the branch of getValue. It is fixed at construction, so one instance always yields
     * the same kind of value.
     */
    public final int caseIndex;
    public final Context context;

    /**
     * General constructor. Any int is accepted; indexes outside 0 to 15 fall to the default branch
     * and yield the title typeface.
     */
    public AssetProvider( Context context, int caseIndex ) {
        this.caseIndex = caseIndex;
        this.context = context;
    }

    /**
     * Fixes the index at 14, the brush-image branch. brushOwner is not stored or read.
     */
    public AssetProvider( Context context, Object brushOwner ) {
        this.caseIndex = 14;
        this.context = context;
    }

    @Override
    public final Object getValue() {
        try {
            switch (this.caseIndex) {
                case 0:
                    // Decodes the avatar at the density scaling BitmapFactory applies to
                    // resources. It yields null if decoding fails.
                    return BitmapFactory.decodeResource(
                        this.context.getResources(),
                        R.drawable.lobby_avatar );
                case 1: {
                    // The static sharedPlayer is read into a local before the overlay is built,
                    // and the local itself is not used after that.
                    Object sharedPlayer = RenderContext.sharedPlayer;
                    return new ReactionOverlay( this.context, new ResourceFactory(3) );
                }
                case 2:
                    // Loads the serif collection through the shared FontCache with the same
                    // arguments as case 5. Case 5 differs only in checking the context first.
                    return FontCache.instance.loadTypeface(
                        2,
                        this.context,
                        "records/RecordsSerif.ttc" );
                case 3: {
                    Context context = this.context;
                    AccountWallet wallet = AccountWallet.instance;
                    // A null ownerId means no account is connected. The user then gets a toast
                    // asking them to wait for the account connection and retry, no dialog is
                    // built, and the branch still returns UnitValue.INSTANCE.
                    String string = AccountWallet.ownerId;
                    if( string == null ) {
                        Handler mainHandler = MainThread.handler;
                        String str2 = "请等待账号连接后重试";
                        AppHelper.makeToast(
                            context,
                            str2,
                            0 ).show();
                    } else {
                        EmailAuth emailAuth = new EmailAuth( context );
                        Dialog emailBindDialog = new Dialog( context );
                        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
                        // setContentView, which comes much later in this branch.
                        emailBindDialog.requestWindowFeature( 1 );
                        Resources resources = context.getResources();
                        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                        float factor = 430.0f;
                        Rect bounds = null;
                        // On API 30 and later the current window bounds are used, but only when
                        // the context is an Activity that exposes a WindowManager. Otherwise
                        // bounds stay null and the display metrics serve as the fallback.
                        if( Build.VERSION.SDK_INT >= 30 ) {
                            Activity activity;
                            if( context instanceof Activity ) {
                                activity = (Activity) context;
                            } else {
                                activity = null;
                            }
                            if( activity != null ) {
                                WindowManager windowManager = activity.getWindowManager();
                                if( windowManager != null ) {
                                    WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                                    if( metrics != null ) {
                                        bounds = metrics.getBounds();
                                    }
                                }
                            }
                        }
                        // Scale the dialog down on screens narrower than 430dp.
                        float density = displayMetrics.density;
                        int scaleValue;
                        if( bounds != null ) {
                            scaleValue = Math.min( bounds.width(), bounds.height() );
                        } else {
                            scaleValue = Math.min( displayMetrics.widthPixels, displayMetrics.heightPixels );
                        }
                        // scale is the shorter screen side in dp divided by 430. For example, 720
                        // px at density 2.0 gives 720 / (2.0 × 430) ≈ 0.84, so s ≈ 0.84 × 2.0 ≈
                        // 1.67. On a 600 dp tablet the scale exceeds 1 and is clamped, so s equals
                        // the density.
                        float scale = scaleValue / ( density * factor );
                        // s is the multiplier handed to every BindDialogUi.dp and styling call
                        // below. All panel sizes therefore shrink together on narrow screens.
                        float s = Math.min( 1.0f, scale ) * displayMetrics.density;
                        int accentOrange = Color.rgb(174, 70, 25);
                        // The name notwithstanding, this is a translucent dark tint (alpha 64 of
                        // 255) that fills the whole root behind the panel. It stands in for the
                        // window dim, which is cleared further down.
                        int cream = Color.argb(64, 8, 40, 56);
                        int warmWhite = Color.rgb(255, 248, 240);
                        int brownText = Color.rgb(213, 185, 153);
                        int darkTeal = Color.rgb(9, 48, 51);
                        int panelW = Color.rgb(82, 62, 49);
                        FrameLayout root = new FrameLayout( context );
                        root.setBackgroundColor( cream );
                        FrameLayout frame = new FrameLayout( context );
                        // Clipping is disabled so the panel's 12-unit elevation shadow can draw
                        // outside the panel bounds.
                        frame.setClipChildren( false );
                        frame.setClipToPadding( false );
                        LinearLayout layout = new LinearLayout( context );
                        // Orientation 1 is LinearLayout.VERTICAL, so the title row, the scroll
                        // area and the content stack top to bottom.
                        layout.setOrientation( 1 );
                        int padH = BindDialogUi.dp(20, s);
                        int padTop = BindDialogUi.dp(10, s);
                        int padBot = BindDialogUi.dp(20, s);
                        int padZero1 = 0;
                        layout.setPadding(
                            padH,
                            padTop,
                            padBot,
                            padZero1 );
                        int slate = Color.rgb(189, 78, 26);
                        int user3 = Color.rgb(234, 148, 105);
                        int user4 = Color.rgb(244, 194, 165);
                        int user5 = Color.rgb(246, 227, 215);
                        int user6 = Color.rgb(247, 231, 220);
                        GradientDrawable gradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{ slate, user3, user4, user5, user6 } );
                        // Per-stop offsets need API 29. On older devices the five colors are
                        // spread evenly instead of being packed toward the top at 0, 16, 30, 60
                        // and 100 percent.
                        if( Build.VERSION.SDK_INT >= 29 ) {
                            gradient.setColors(
                                gradient.getColors(),
                                new float[]{ 0.0f, 0.16f, 0.3f, 0.6f, 1.0f } );
                        }
                        float radius = BindDialogUi.dp(20, s);
                        gradient.setCornerRadius( radius );
                        int strokeW = BindDialogUi.dp(1, s);
                        gradient.setStroke(
                            strokeW,
                            brownText );
                        layout.setBackground( gradient );
                        layout.setElevation( BindDialogUi.dp(12, s) );
                        layout.setFocusableInTouchMode( true );
                        LinearLayout row = new LinearLayout( context );
                        // Gravity 16 is CENTER_VERTICAL, which lines the icon, title and buttons
                        // up along the row's middle.
                        row.setGravity( 16 );
                        ImageView symbolView = new ImageView( context );
                        AssetManager assets = context.getAssets();
                        String assetPath = "club_peach/alliance/symbol-envelope.fill.png";
                        // The stream is opened outside the try, so an IOException here propagates
                        // without any close attempt.
                        InputStream stream = assets.open( assetPath );
                        BitmapDrawable drawable;
                        try {
                            Bitmap rawBitmap = BitmapFactory.decodeStream( stream );
                            int rawWidth = rawBitmap.getWidth();
                            int rawHeight = rawBitmap.getHeight();
                            int rawY = 0;
                            // Crop the icon to the bounds of its non-transparent pixels.
                            int left = rawWidth; int top = rawHeight; int right = 0; int bottom = 0;
                            int alphaOpaque = 0;
                            for( rawY = 0; rawY < rawBitmap.getHeight(); rawY++ ) {
                                int x = 0;
                                while( x < rawBitmap.getWidth() ) {
                                    int alpha = Color.alpha( rawBitmap.getPixel(x, rawY) );
                                    if( alpha > 0 ) {
                                        left = Math.min( left, x );
                                        top = Math.min( top, rawY );
                                        right = Math.max( right, x + 1 );
                                        bottom = Math.max( bottom, rawY + 1 );
                                    }
                                    x = x + 1;
                                }
                            }
                            // A fully transparent image leaves right 0 and left equal to the
                            // width. The test then fails and the uncropped bitmap is kept, so
                            // createBitmap is never asked for a zero-size region.
                            if( right > left ) {
                                if( bottom > top ) {
                                    alphaOpaque = 1;
                                }
                            }
                            Bitmap trimmed;
                            if( alphaOpaque != 0 ) {
                                int x = left;
                                int y = top;
                                int width = right - left;
                                int height = bottom - top;
                                trimmed = Bitmap.createBitmap( rawBitmap, x, y, width, height );
                            } else {
                                trimmed = rawBitmap;
                            }
                            // The source bitmap is recycled only when a separate crop was made.
                            // Recycling rawBitmap when it is the trimmed bitmap would leave the
                            // drawable holding a recycled bitmap.
                            if( trimmed != rawBitmap ) {
                                rawBitmap.recycle();
                            }
                            Resources iconResources = context.getResources();
                            drawable = new BitmapDrawable( iconResources, trimmed );
                        } catch( Throwable error ) {
                            CommonUtils2.closeWithSuppressed( stream, error );
                            throw error;
                        }
                        CommonUtils2.closeWithSuppressed( stream, null );
                        symbolView.setImageDrawable( drawable );
                        // -1 is opaque white as a color int, so the envelope icon is tinted white
                        // whatever its source colors.
                        ColorStateList tint = ColorStateList.valueOf( -1 );
                        symbolView.setImageTintList( tint );
                        symbolView.setScaleType( ImageView.ScaleType.FIT_CENTER );
                        int padLeft = BindDialogUi.dp(3, s);
                        int padTopIcon = BindDialogUi.dp(5, s);
                        int padRight = BindDialogUi.dp(2, s);
                        int padBottomIcon = BindDialogUi.dp(6, s);
                        symbolView.setPadding(
                            padLeft,
                            padTopIcon,
                            padRight,
                            padBottomIcon );
                        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. The icon is decorative, and
                        // the title beside it carries the meaning.
                        symbolView.setImportantForAccessibility( 2 );
                        int iconW = BindDialogUi.dp(25, s);
                        int iconH = BindDialogUi.dp(25, s);
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams( iconW, iconH );
                        int marginEnd = BindDialogUi.dp(9, s);
                        iconParams.setMarginEnd( marginEnd );
                        row.addView( symbolView, iconParams );
                        String titleCn = "账号保护";
                        // The title's color argument is overridden to white right after creation.
                        TextView titleText = BindDialogUi.createLabel(context, darkTeal, s, titleCn, 20.0f, true);
                        titleText.setTextColor( -1 );
                        int titleH = BindDialogUi.dp(40, s);
                        // A width of 0 with weight 1 lets the title take all row space left over
                        // after the fixed-width icon and buttons.
                        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams( 0, titleH, 1.0f );
                        row.addView( titleText, titleParams );
                        int keyboardIconId = R.drawable.quick_ic_keyboard;
                        String keyboardCn = "收起键盘";
                        ImageButton keyboardBtn = BindDialogUi.createIconButton(context, s, keyboardIconId, keyboardCn);
                        keyboardBtn.setVisibility( 8 );
                        int kbW = BindDialogUi.dp(36, s);
                        int kbH = BindDialogUi.dp(40, s);
                        LinearLayout.LayoutParams kbParams = new LinearLayout.LayoutParams( kbW, kbH );
                        row.addView( keyboardBtn, kbParams );
                        int closeIconId = R.drawable.quick_ic_close;
                        String closeCn = "关闭账号保护";
                        ImageButton closeBtn = BindDialogUi.createIconButton(context, s, closeIconId, closeCn);
                        // The close button's listener holds the dialog itself, with mode 0.
                        DialogClickListener closeListener = new DialogClickListener( emailBindDialog, 0 );
                        closeBtn.setOnClickListener( closeListener );
                        int closeW = BindDialogUi.dp(40, s);
                        int closeH = BindDialogUi.dp(40, s);
                        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams( closeW, closeH );
                        row.addView( closeBtn, closeParams );
                        int rowH = BindDialogUi.dp(40, s);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams( -1, rowH );
                        layout.addView( row, rowParams );
                        ScrollView scrollView = new ScrollView( context );
                        scrollView.setVerticalScrollBarEnabled( false );
                        // The scroll view does not stretch its content to the viewport, so a short
                        // content column keeps its natural height.
                        scrollView.setFillViewport( false );
                        scrollView.setClipToPadding( true );
                        LinearLayout content = new LinearLayout( context );
                        content.setOrientation( 1 );
                        padTop = BindDialogUi.dp(16, s);
                        content.setPadding( 0, 0, 0, padTop );
                        scrollView.addView( content );
                        // A height of 0 with weight 1 gives the scroll area whatever vertical
                        // space the panel has left below the 40-unit title row.
                        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams( -1, 0, 1.0f );
                        int scrollTop = BindDialogUi.dp(6, s);
                        scrollParams.topMargin = scrollTop;
                        layout.addView( scrollView, scrollParams );
                        String desc1 = "绑定邮箱，重装换机也能找回原账号。";
                        TextView descText = BindDialogUi.createParagraph(context, darkTeal, s, desc1, 0.0f, 48);
                        descText.setTextColor( panelW );
                        int descH = BindDialogUi.dp(16, s);
                        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams( -1, descH );
                        int descTop = BindDialogUi.dp(0, s);
                        descParams.topMargin = descTop;
                        content.addView( descText, descParams );
                        LinearLayout idRow = new LinearLayout( context );
                        idRow.setGravity( 16 );
                        String idPrefix = "玩家 ID  ";
                        // The ID line is the fixed prefix followed by AccountWallet.balanceText,
                        // read once when the dialog is built.
                        String idStr = StringHelper.concat( idPrefix, AccountWallet.balanceText );
                        TextView idLabel = BindDialogUi.createLabel(context, darkTeal, s, idStr, 13.0f, true);
                        Typeface medium = BindDialogUi.weightTypeface(500);
                        idLabel.setTypeface( medium );
                        idLabel.setGravity( 16 );
                        int idLabelH = BindDialogUi.dp(24, s);
                        LinearLayout.LayoutParams idLabelParams = new LinearLayout.LayoutParams( 0, idLabelH, 1.0f );
                        idRow.addView( idLabel, idLabelParams );
                        String statusText2 = "核实中";
                        TextView statusChip2 = BindDialogUi.createLabel(context, darkTeal, s, statusText2, 12.0f, true);
                        statusChip2.setTextColor( accentOrange );
                        int chipPadH = BindDialogUi.dp(10, s);
                        int chipPadV = BindDialogUi.dp(4, s);
                        // The chip is padded 10 units horizontally and 4 units vertically on each
                        // side. Gravity 17 (CENTER) then centers the status text inside the pill.
                        statusChip2.setPadding( chipPadH, chipPadV, BindDialogUi.dp(10, s), BindDialogUi.dp(4, s) );
                        statusChip2.setGravity( 17 );
                        int chipBg = Color.argb(20, 174, 70, 25);
                        GradientDrawable chipDrawable = BindDialogUi.roundedBackground(s, chipBg, 20, null, 0.0f, 24);
                        statusChip2.setBackground( chipDrawable );
                        String statusDesc = "账号保护状态";
                        statusChip2.setContentDescription( statusDesc );
                        idRow.addView( statusChip2 );
                        BindDialogUi.addToColumn(content, s, idRow, 24, 16);
                        // Starts with empty text and hidden. It is handed to the bind, recheck and
                        // status handlers, which are the only places that can fill or show it.
                        TextView emailChip = BindDialogUi.createLabel(context, darkTeal, s, "", 16.0f, true);
                        emailChip.setTypeface( BindDialogUi.weightTypeface(500) );
                        emailChip.setGravity( 16 );
                        int emailPadH = BindDialogUi.dp(13, s);
                        emailChip.setPadding( emailPadH, 0, BindDialogUi.dp(13, s), 0 );
                        int emailBg = Color.rgb(255, 248, 240);
                        int emailStrokeW = Color.rgb(213, 185, 153);
                        float emailRadius = 0.0f;
                        int emailColor = 20;
                        emailChip.setBackground( BindDialogUi.roundedBackground(s, emailBg, 0, emailStrokeW, emailRadius, emailColor) );
                        emailChip.setVisibility( 8 );
                        BindDialogUi.addToColumn(content, s, emailChip, 44, 16);
                        // Holds the email and code rows and starts hidden. The same view is given
                        // to the layout, insets, status and bind handlers.
                        LinearLayout bindVisible = new LinearLayout( context );
                        bindVisible.setOrientation( 1 );
                        bindVisible.setVisibility( 8 );
                        BindDialogUi.addToColumn(content, s, bindVisible, 0, 24);
                        LinearLayout emailRow = BindDialogUi.createInputRow(context, warmWhite, brownText, s);
                        String emailHint = "请输入用于找回账号的邮箱";
                        EditText emailInput = BindDialogUi.createInput(context, s, darkTeal, emailHint, 33);
                        // Caps the typed address at 254 characters. A filter set this way replaces
                        // any filters createInput may have installed.
                        InputFilter.LengthFilter emailLimit = new InputFilter.LengthFilter( 254 );
                        InputFilter[] emailFilters = new InputFilter[]{ emailLimit };
                        emailInput.setFilters( emailFilters );
                        int imeOptions = Build.VERSION.SDK_INT;
                        // The value is IME_FLAG_NO_EXTRACT_UI (0x10000000) combined with
                        // IME_ACTION_NEXT (5). The keyboard shows Next without switching to a
                        // full-screen editor in landscape.
                        int imeNext = 268435461;
                        emailInput.setImeOptions( imeNext );
                        String emailDesc = "找回邮箱";
                        emailInput.setContentDescription( emailDesc );
                        String addressHint = "emailAddress";
                        emailInput.setAutofillHints( addressHint );
                        // The email field fills its whole row, while the code field below shares
                        // its row with the send button.
                        emailRow.addView( emailInput, new LinearLayout.LayoutParams( -1, -1 ) );
                        // Each input row gets its own focus listener built from the same colors
                        // and scale, so focus can switch the row between the brown and orange
                        // palette entries.
                        FocusHighlightListener focusEmail = new FocusHighlightListener(emailRow, warmWhite, accentOrange, brownText, s);
                        emailInput.setOnFocusChangeListener(focusEmail);
                        int emailRowH = BindDialogUi.dp(44, s);
                        LinearLayout.LayoutParams emailRowParams = new LinearLayout.LayoutParams( -1, emailRowH );
                        bindVisible.addView( emailRow, emailRowParams );
                        LinearLayout codeRow = BindDialogUi.createInputRow(context, warmWhite, brownText, s);
                        String codeHint = "请输入验证码";
                        EditText codeInput = BindDialogUi.createInput(context, s, darkTeal, codeHint, 2);
                        // The code field accepts at most 6 characters.
                        InputFilter.LengthFilter codeLimit = new InputFilter.LengthFilter( 6 );
                        InputFilter[] codeFilters = new InputFilter[]{ codeLimit };
                        codeInput.setFilters( codeFilters );
                        int nextOption = 268435462;
                        codeInput.setImeOptions( nextOption );
                        String codeDesc = "验证码";
                        codeInput.setContentDescription( codeDesc );
                        String oneTimeHint = "emailOTPCode";
                        codeInput.setAutofillHints( oneTimeHint );
                        codeRow.addView( codeInput, new LinearLayout.LayoutParams( 0, -1, 1.0f ) );
                        FocusHighlightListener focusCode = new FocusHighlightListener(codeRow, warmWhite, accentOrange, brownText, s);
                        codeInput.setOnFocusChangeListener(focusCode);
                        String sendBtnText = "获取验证码";
                        Button sendCodeBtn = BindDialogUi.createButton(context, s, accentOrange, sendBtnText, false);
                        int sendW = BindDialogUi.dp(86, s);
                        int sendH = BindDialogUi.dp(40, s);
                        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams( sendW, sendH );
                        int sendMarginStart = BindDialogUi.dp(10, s);
                        sendParams.setMarginStart( sendMarginStart );
                        codeRow.addView( sendCodeBtn, sendParams );
                        int codeRowH = BindDialogUi.dp(44, s);
                        LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams( -1, codeRowH );
                        int codeTopMargin = BindDialogUi.dp(10, s);
                        codeRowParams.topMargin = codeTopMargin;
                        bindVisible.addView( codeRow, codeRowParams );
                        String loadingText = "正在核实账号保护状态…";
                        TextView loadingText2 = BindDialogUi.createParagraph(context, darkTeal, s, loadingText, 0.0f, 48);
                        loadingText2.setTextColor( panelW );
                        BindDialogUi.addToColumn(content, s, loadingText2, 0, 24);
                        String feedback1 = "";
                        TextView feedbackText = BindDialogUi.createParagraph(context, darkTeal, s, feedback1, 12.0f, 32);
                        feedbackText.setTextColor( Color.argb(204, 9, 48, 51) );
                        feedbackText.setVisibility( 8 );
                        // Live region 1 is POLITE, so accessibility services announce feedback
                        // text changes without cutting off current speech.
                        feedbackText.setAccessibilityLiveRegion( 1 );
                        BindDialogUi.addToColumn(content, s, feedbackText, 0, 24);
                        String bindBtnText = "绑定邮箱并保护账号";
                        Button bindButton = BindDialogUi.createButton(context, s, accentOrange, bindBtnText, true);
                        bindButton.setVisibility( 8 );
                        BindDialogUi.addToColumn(content, s, bindButton, 44, 16);
                        String recheckText = "重新检查保护状态";
                        Button recheckButton2 = BindDialogUi.createButton(context, s, accentOrange, recheckText, false);
                        recheckButton2.setVisibility( 8 );
                        BindDialogUi.addToColumn(content, s, recheckButton2, 40, 16);
                        String warningText = "绑定成功前，请勿卸载或清除数据。\n绑定不转移账号，也不会扣减余额。";
                        TextView warningText2 = BindDialogUi.createParagraph(context, darkTeal, s, warningText, 12.0f, 32);
                        warningText2.setTextColor( panelW );
                        int lineSpacing = BindDialogUi.dp(3, s);
                        float lineMultiplier = 1.0f;
                        warningText2.setLineSpacing( lineSpacing, lineMultiplier );
                        BindDialogUi.addToColumn(content, s, warningText2, 0, 24);
                        // Shared mutable flag handed to the layout, text, insets, keyboard and
                        // click listeners below, so all of them read and write one keyboard-open
                        // state.
                        FlagState hasKeyboardOpen = new FlagState();
                        int keyPadMax = BindDialogUi.dp(350, s);
                        int quickPrompt = BindDialogUi.dp(232, s);
                        // The panel starts at 350 by 232 scaled units, centered by gravity 17. The
                        // layout-change listener and the feedback watcher registered next receive
                        // the panel and the frame.
                        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams( keyPadMax, quickPrompt, 17 );
                        frame.addView( layout, panelParams );
                        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams( -1, -1 );
                        root.addView( frame, rootParams );
                        LayoutChangeListener panelLayoutChangeListener = new LayoutChangeListener(s, frame, bindVisible, layout, feedbackText, hasKeyboardOpen);
                        frame.addOnLayoutChangeListener(panelLayoutChangeListener);
                        TextVisibilityWatcher feedbackTextWatcher = new TextVisibilityWatcher(s, frame, bindVisible, layout, feedbackText, hasKeyboardOpen);
                        feedbackText.addTextChangedListener(feedbackTextWatcher);
                        ClickActionListener quickPromptClickListener = new ClickActionListener(context, emailInput, codeInput, layout, 0);
                        keyboardBtn.setOnClickListener(quickPromptClickListener);
                        // imeOptions holds Build.VERSION.SDK_INT. From API 30 the keyboard is
                        // tracked through inset dispatch on the root. Older levels fall back to a
                        // global-layout listener on the root's view tree.
                        if( imeOptions >= 30 ) {
                            WindowInsetsApplier insetsApplier = new WindowInsetsApplier( keyboardBtn, frame, scrollView, hasKeyboardOpen, bindVisible, feedbackText, layout, s, emailInput, codeInput);
                            root.setOnApplyWindowInsetsListener(insetsApplier);
                        } else {
                            ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
                            KeyboardLayoutListener keyboardLayoutListener = new KeyboardLayoutListener( root, s, keyboardBtn, frame, scrollView, hasKeyboardOpen, bindVisible, feedbackText, layout, emailInput, codeInput );
                            viewTreeObserver.addOnGlobalLayoutListener( keyboardLayoutListener );
                        }
                        Holder keyboardHeightHolder = new Holder();
                        Holder codeSendTaskHolder = new Holder();
                        Holder emailStatusTaskHolder = new Holder();
                        // Only the email-status holder is seeded with an empty string. The other
                        // two keep whatever default Holder gives them.
                        emailStatusTaskHolder.value = "";
                        CodeRequest codeRequestState = new CodeRequest();
                        FlagState hasPendingRequest = new FlagState();
                        // Registered on the email field rather than the code field. Edits to the
                        // address therefore reach a watcher that holds the code-send holder and
                        // the code input.
                        AmountTextWatcher codeInputClearWatcher = new AmountTextWatcher(codeSendTaskHolder, codeInput, 0);
                        emailInput.addTextChangedListener(codeInputClearWatcher);
                        // The send, bind and recheck listeners share one set of state objects: the
                        // holders, the CodeRequest, the pending-request flag and the keyboard
                        // flag. A request started from one button is therefore visible to the
                        // others.
                        EmailBindClickListener sendCodeClickListener = new EmailBindClickListener(feedbackText, codeSendTaskHolder, keyboardHeightHolder, emailAuth, string, emailInput, context, codeInput, layout, hasPendingRequest, sendCodeBtn, codeRequestState, bindButton, hasKeyboardOpen, recheckButton2, closeBtn, emailBindDialog, emailStatusTaskHolder );
                        sendCodeBtn.setOnClickListener(sendCodeClickListener);
                        EmailBindClickListener2 bindClickListener = new EmailBindClickListener2( hasKeyboardOpen, emailBindDialog, codeSendTaskHolder, codeInput, emailStatusTaskHolder, feedbackText, keyboardHeightHolder, emailAuth, string, emailInput, context, layout, hasPendingRequest, sendCodeBtn, codeRequestState, bindButton, recheckButton2, closeBtn, bindVisible, statusChip2, emailChip, loadingText2, descText, warningText2, frame, s );
                        bindButton.setOnClickListener(bindClickListener);
                        EmailStatusClickListener recheckClickListener = new EmailStatusClickListener( feedbackText, keyboardHeightHolder, emailAuth, string, hasPendingRequest, emailInput, codeInput, sendCodeBtn, codeRequestState, bindButton, hasKeyboardOpen, recheckButton2, closeBtn, emailBindDialog, bindVisible, statusChip2, emailChip, loadingText2, descText, warningText2, frame, layout, s );
                        recheckButton2.setOnClickListener(recheckClickListener);
                        EditorActionHandler2 emailImeListener = new EditorActionHandler2( codeInput, 0 );
                        emailInput.setOnEditorActionListener(emailImeListener);
                        EditorActionHandler3 codeImeListener = new EditorActionHandler3( bindButton, 0 );
                        codeInput.setOnEditorActionListener(codeImeListener);
                        Looper mainLooper = Looper.getMainLooper();
                        Handler handler = new Handler( mainLooper );
                        // Built with the main-thread handler and the same CodeRequest, send button
                        // and pending flag. It is posted only at the very end, after the status
                        // request has been issued.
                        ResendCodeTimer timerRunnable = new ResendCodeTimer(emailBindDialog, codeRequestState, sendCodeBtn, hasPendingRequest, handler);
                        // Content is set before the window is configured, and the window is
                        // configured before show.
                        emailBindDialog.setContentView( root );
                        Window window = emailBindDialog.getWindow();
                        if( window != null ) {
                            int transparent = android.R.color.transparent;
                            window.setBackgroundDrawableResource( transparent );
                            // 1024 is FLAG_FULLSCREEN. Together with clearing FLAG_DIM_BEHIND and
                            // a zero dim amount, the system dim is removed in favor of the root's
                            // own tint.
                            window.addFlags( 1024 );
                            int flagDimBehind = 2;
                            window.clearFlags( flagDimBehind );
                            float dimAmount = 0.0f;
                            window.setDimAmount( dimAmount );
                            // On API 30 and later, 48 (ADJUST_NOTHING) leaves keyboard handling to
                            // the insets listener. Older levels use 16 (ADJUST_RESIZE), so the
                            // window shrinks and the global-layout listener can detect the
                            // keyboard. OR-ing 3 (STATE_ALWAYS_HIDDEN) keeps the keyboard closed
                            // when the dialog opens.
                            int softInputMode = 48;
                            if( imeOptions < 30 ) {
                                softInputMode = 16;
                            }
                            window.setSoftInputMode( softInputMode | 3 );
                            // Cutout handling needs API 28. The attributes are read, changed by
                            // UiCompat and written back, because changes to the returned object
                            // are applied only through setAttributes.
                            if( imeOptions >= 28 ) {
                                WindowManager.LayoutParams windowAttrs = window.getAttributes();
                                UiCompat.enableCutoutMode( windowAttrs );
                                window.setAttributes( windowAttrs );
                            }
                        }
                        // Receives the main handler and the timer runnable, together with the
                        // holder that stores the status request's return value.
                        DismissCleanupListener dismissListener = new DismissCleanupListener( keyboardHeightHolder, handler, timerRunnable, context, emailInput, codeInput, layout );
                        emailBindDialog.setOnDismissListener( dismissListener );
                        emailBindDialog.show();
                        layout.requestFocus();
                        // Requests a new inset dispatch once the dialog is shown, so the API 30
                        // insets listener runs with the real window insets.
                        root.requestApplyInsets();
                        Window dialogWindow = emailBindDialog.getWindow();
                        if( dialogWindow != null ) {
                            int matchParent = -1;
                            // Full-screen width and height are set after show. Before that the
                            // window would keep the dialog theme's wrap-content size.
                            dialogWindow.setLayout( matchParent, matchParent );
                            if( imeOptions >= 30 ) {
                                SystemUiHelper.disableFitsSystemWindows( dialogWindow );
                                WindowInsetsController insetsController = dialogWindow.getDecorView().getWindowInsetsController();
                                if( insetsController != null ) {
                                    insetsController.hide( WindowInsets.Type.systemBars() );
                                    SystemUiHelper.setBarsBySwipe( insetsController );
                                }
                            } else {
                                // 5894 combines the IMMERSIVE_STICKY, LAYOUT_FULLSCREEN,
                                // LAYOUT_HIDE_NAVIGATION, LAYOUT_STABLE, FULLSCREEN and
                                // HIDE_NAVIGATION flags. This is the pre-API 30 way to hide the
                                // system bars and let a swipe bring them back briefly.
                                dialogWindow.getDecorView().setSystemUiVisibility( 5894 );
                            }
                        }
                        // Runs before the status request goes out, with the last argument true. It
                        // sets the enabled state of the inputs and buttons for the checking phase,
                        // while the chip reads as verifying.
                        BindDialogUi.updateBindControls( hasPendingRequest, emailInput, codeInput, sendCodeBtn, codeRequestState, bindButton, hasKeyboardOpen, recheckButton2, closeBtn, emailBindDialog, true );
                        feedbackText.setText( "" );
                        String url = "email/status";
                        BindDialogHandler statusCallback = new BindDialogHandler( emailBindDialog, hasPendingRequest, emailInput, codeInput, sendCodeBtn, codeRequestState, bindButton, hasKeyboardOpen, recheckButton2, closeBtn, bindVisible, statusChip2, emailChip, loadingText2, descText, warningText2, frame, feedbackText, layout, s );
                        // The status check at "email/status" runs under the connected ownerId. Its
                        // return value is kept in the holder so the dismiss listener can reach it,
                        // and BindDialogHandler later updates the chip, email line and controls.
                        keyboardHeightHolder.value = emailAuth.requestAsync( string, url, null, statusCallback );
                        handler.post( timerRunnable );
                    }
                    return UnitValue.INSTANCE;
                }
                case 4: {
                    AssetManager assets = this.context.getAssets();
                    String str = "user_center_symbols.png";
                    InputStream stream = assets.open( str );
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream( stream );
                        // Unlike cases 8 to 10, a failed decode (null from decodeStream) throws
                        // here instead of returning null. The stream is still closed first by the
                        // catch.
                        CommonUtils2.requireNotNull( bitmap );
                    } catch( Throwable error ) {
                        CommonUtils2.closeWithSuppressed( stream, error );
                        throw error;
                    }
                    CommonUtils2.closeWithSuppressed( stream, null );
                    return bitmap;
                }
                case 5: {
                    FontCache fontCache = FontCache.instance;
                    Context context = this.context;
                    // Rejects a null context with an exception before loading the same serif
                    // collection as case 2.
                    CommonUtils2.checkParameterNotNull( context, "context" );
                    String path = "records/RecordsSerif.ttc";
                    return fontCache.loadTypeface( 2, context, path );
                }
                case 6:
                    return SettlementResources.lock.create( this.context );
                case 7: {
                    // The static glyphPaths is read into a local before the renderer is
                    // constructed, and the local is not used afterward.
                    Object glyphPaths = CardRenderer2.glyphPaths;
                    return new CardRenderer2( this.context );
                }
                case 8: {
                    AssetManager assets = this.context.getAssets();
                    String str = "matchmaking/settlement/word-scroll-titles.png";
                    InputStream stream = assets.open( str );
                    Object obj;
                    try {
                        // decodeStream returns null for undecodable data. Cases 8, 9 and 10 pass
                        // that null through to the caller.
                        obj = BitmapFactory.decodeStream( stream );
                    } catch( Throwable error ) {
                        CommonUtils2.closeWithSuppressed( stream, error );
                        throw error;
                    }
                    CommonUtils2.closeWithSuppressed( stream, null );
                    return obj;
                }
                case 9: {
                    AssetManager assets = this.context.getAssets();
                    String str = "matchmaking/settlement/word-blue-card.png";
                    InputStream stream = assets.open( str );
                    Object obj;
                    try {
                        obj = BitmapFactory.decodeStream( stream );
                    } catch( Throwable error ) {
                        CommonUtils2.closeWithSuppressed( stream, error );
                        throw error;
                    }
                    CommonUtils2.closeWithSuppressed( stream, null );
                    return obj;
                }
                case 10: {
                    AssetManager assets = this.context.getAssets();
                    String str = "matchmaking/settlement/word-blue-controls.png";
                    InputStream stream = assets.open( str );
                    Object obj;
                    try {
                        obj = BitmapFactory.decodeStream( stream );
                    } catch( Throwable error ) {
                        CommonUtils2.closeWithSuppressed( stream, error );
                        throw error;
                    }
                    CommonUtils2.closeWithSuppressed( stream, null );
                    return obj;
                }
                case 11: {
                    Resources resources = this.context.getResources();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int scale = 2;
                    // An inSampleSize of 2 decodes at half width and half height, a quarter of the
                    // pixels. For example, an 800×600 source becomes 400×300 before any density
                    // scaling.
                    options.inSampleSize = scale;
                    int resourceId = R.drawable.cream_gift_flowers;
                    return BitmapFactory.decodeResource( resources, resourceId, options );
                }
                case 12: {
                    int fallbackId = R.drawable.lobby_avatar;
                    return BitmapFactory.decodeResource( this.context.getResources(), fallbackId );
                }
                case 13: {
                    Typography typography = Typography.INSTANCE;
                    int bodyWeight = 400;
                    Context context = this.context;
                    return typography.getBodyTypeface( bodyWeight, context );
                }
                case 14: {
                    // Yields null when the brush image cannot be loaded.
                    Context context = this.context;
                    Object result;
                    try {
                        AssetManager assets = context.getAssets();
                        String assetName = "xinhua/xinhua_beat_brush.png";
                        InputStream stream = assets.open( assetName );
                        Object decoded;
                        try {
                            decoded = BitmapFactory.decodeStream( stream );
                        } catch( Throwable error ) {
                            CommonUtils2.closeWithSuppressed( stream, error );
                            throw error;
                        }
                        CommonUtils2.closeWithSuppressed( stream, null );
                        result = decoded;
                    } catch( Throwable failure ) {
                        result = ResultSupport.toFailure( failure );
                    }
                    boolean unwrapped = result instanceof ResultFailure;
                    Object finalResult = result;
                    // A wrapped failure turns into null. A successful but null decode also stays
                    // null, so callers get either a bitmap or null.
                    if( unwrapped ) {
                        finalResult = null;
                    }
                    return (Bitmap) finalResult;
                }
                case 15: {
                    // Flag 1 is Paint.ANTI_ALIAS_FLAG. The paint draws centered title text in the
                    // HUD gold color, and a new Paint is built on every call.
                    Paint paint = new Paint( 1 );
                    Typography titleTypography = Typography.INSTANCE;
                    Context context = this.context;
                    Typeface titleTypeface = titleTypography.getTitleTypeface( context );
                    paint.setTypeface( titleTypeface );
                    paint.setTextAlign( Paint.Align.CENTER );
                    int gold = HudRenderer.colorGold;
                    paint.setColor( gold );
                    return paint;
                }
                default:
                    // Any index outside 0 to 15 lands here and yields the same title typeface that
                    // case 15 sets on its paint.
                    return Typography.INSTANCE.getTitleTypeface( this.context );
            }
        } catch( Throwable undeclared ) {
            // Rethrows the original throwable unchanged. The throw keyword lets the compiler
            // accept this path as exiting without a return value.
            throw sneakyThrow( undeclared );
        }
    }

    // Lets checked exceptions pass through without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }
}
