/*
 * Builds a full-screen overlay whose single card shows the wallet balance and three support-agent
 * tiles, each child placed at fixed pixel positions in a 1870×841 design space. The constructor
 * loads agent contact addresses from a bundled JSON asset and creates the whole view tree through
 * the static helpers, which position children by margins inside FrameLayouts. fitToScreen then
 * scales the card to the real size whenever the size or insets change. While attached, the view
 * observes the wallet and hides its parent's siblings from accessibility services; detaching
 * undoes both and closes any open contact dialog.
 */
package app.lobby;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FishWalletView extends FrameLayout {

    public final LobbyActionCallable updateCallback;
    public final DeferredTask2 layoutUpdater;
    public final BackgroundTask2 listenerRegistration;
    public final int titleColor;
    public final int mutedColor;
    public final int primaryBlue;
    public final int lightBlue;
    /**
     * Maps agent id to trimmed contact address; it is the empty fallback when the asset is
     * missing, unreadable or has no agents array.
     */
    public final Map contacts;
    public final FrameLayout card;
    public final TextView balanceView;
    public final TextView frozenView;
    public final TextView hintView;
    /**
     * Sibling views hidden from accessibility on attach, mapped to the importance they had before,
     * so detach can restore each one.
     */
    public final LinkedHashMap hiddenViews;
    /**
     * The contact dialog now shown, if any; it is replaced or dismissed so at most one is open.
     */
    public AlertDialog dialog;

    public FishWalletView(Context context, LobbyActionCallable updateCallback) {
        super(context);
        this.updateCallback = updateCallback;
        this.layoutUpdater = new DeferredTask2(this, context, 2, false);
        this.listenerRegistration = new BackgroundTask2(5, this);
        this.titleColor = Color.rgb(19, 51, 110);
        this.mutedColor = Color.rgb(76, 97, 151);
        this.primaryBlue = Color.rgb(38, 123, 250);
        this.lightBlue = Color.rgb(176, 217, 255);
        this.card = new FrameLayout(context);
        this.hiddenViews = new LinkedHashMap();

        Object fallback = EmptyMaps.value;
        Object result;
        try {
            AssetManager assets = getContext().getAssets();
            // Any reading error, including a missing asset or malformed JSON, falls through to the
            // outer catch and ends as the empty fallback map.
            InputStream stream = assets.open("fish-wallet-contacts.json");
            InputStreamReader reader = new InputStreamReader(stream, TextCharsets.utf8);
            BufferedReader br = new BufferedReader(reader, 8192);
            try {
                JSONObject root = new JSONObject(TextReading.readText2(br));
                JSONArray agents = root.optJSONArray("agents");
                if (agents == null) {
                    result = fallback;
                } else {
                    MutableMapBuilder map = new MutableMapBuilder();
                    int len = agents.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject agent = agents.optJSONObject(i);
                        if (agent != null) {
                            String id = agent.optString("id");
                            List<String> vols = CollectionUtilsKt.listOf(new String[]{"01", "02", "03"});
                            // Only ids 01, 02 and 03 are kept, matching the three tiles built
                            // below; a missing contactURL gives an empty string from optString.
                            if (vols.contains(id)) {
                                String trimmed = TrimUtils.trim(agent.optString("contactURL")).toString();
                                map.put(id, trimmed);
                            }
                        }
                    }
                    result = map.build();
                }
            } catch (Throwable th) {
                // Closes the reader while keeping the original error, then rethrows it to the
                // outer catch.
                GameUtils.closeFinally(br, th);
                throw th;
            }
            GameUtils.closeFinally(br, null);
        } catch (Throwable t) {
            result = CommonUtils2.toFailure(t);
        }
        if (result instanceof ResultFailure) { result = fallback; }
        this.contacts = (Map) result;

        setBackgroundColor(Theme.shadowColor);
        // A clickable root consumes taps so they never reach views behind the overlay; the card is
        // clickable too, so the root's listener only sees taps on the area around the card.
        setClickable(true);
        setOnClickListener(new ClickAction2(9, this));
        ReflectionCache.applyTitle(this, "鱼豆中心，人工充值");

        card.setClickable(true);
        card.setBackground(roundedBackground(21.0f, Color.rgb(248, 252, 255), this.lightBlue));
        card.setClipToOutline(true);
        card.setElevation(14.0f);
        // The card keeps its 1468×737 design size and is scaled as a whole by fitToScreen rather
        // than laid out again.
        addView(card, new LayoutParams(1468, 737));

        FrameLayout header = new FrameLayout(getContext());
        header.setBackgroundColor(Color.rgb(241, 250, 255));
        placeView(0, 0, 1468, 87, header, card);
        createImage(header, "fish_wallet_header", 918, -54, 550, 183, ImageView.ScaleType.FIT_XY);
        createImage(header, "fish_wallet_fish", 37, 6, 74, 74, ImageView.ScaleType.FIT_CENTER);
        createText(this, header, "鱼豆中心", 114, 18, 920, 53, 34.0f, 0, true, 0, 640);

        PressScaleLayout closeBtn = createButton("关闭鱼豆中心", 22.0f, updateCallback);
        placeView(1347, -12, 120, 120, closeBtn, card);
        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setImageResource(R.drawable.settings_ic_close);
        closeIcon.setColorFilter(Color.rgb(46, 96, 170));
        closeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeIcon.setImportantForAccessibility(2);
        placeView(45, 45, 30, 30, closeIcon, closeBtn);

        FrameLayout balancePanel = new FrameLayout(getContext());
        balancePanel.setBackground(roundedBackground(14.0f, Color.rgb(227, 242, 255), this.lightBlue));
        balancePanel.setClipToOutline(true);
        placeView(46, 101, 1376, 69, balancePanel, card);

        ImageView fishLogo = createImage(balancePanel, "fish_wallet_fish", 1196, -13, 154, 101, ImageView.ScaleType.FIT_CENTER);
        fishLogo.setColorFilter(Color.rgb(107, 183, 248));
        fishLogo.setAlpha(0.20f);

        createText(this, balancePanel, "可用鱼豆", 61, 12, 145, 45, 24.0f, this.mutedColor, false, 0, 768);
        // The balance, frozen amount and status labels are kept in fields so their text can change
        // after construction.
        this.balanceView = createText(this, balancePanel, AccountWallet.balanceDisplay, 201, 4, 350, 59, 44.0f, 0, true, 0, 640);
        
        String rawBalance = AccountWallet.rawBalance;
        this.frozenView = createText(this, balancePanel, CommonUtils.concat("冻结 ", rawBalance), 570, 14, 330, 43, 24.0f, this.mutedColor, false, 0, 768);
        
        String statusText = AccountWallet.statusText;
        this.hintView = createText(this, balancePanel, statusText, 925, 16, 340, 40, 20.0f, this.mutedColor, false, 0, 768);

        View headingAccent = new View(context);
        headingAccent.setBackground(roundedBackground(4.0f, this.primaryBlue, 0));
        placeView(46, 187, 10, 33, headingAccent, card);
        TextView replyReader = createText(this, card, "人工充值", 72, 179, 900, 48, 34.0f, 0, true, 0, 640);
        new ViewPropertyAdapter(R.id.tag_accessibility_heading, Boolean.class, 0, 28, 2).apply(replyReader, Boolean.TRUE);
        createText(this, card, "鱼豆充值请联系以下任一客服办理", 72, 225, 1120, 35, 24.0f, this.mutedColor, false, 0, 768);

        List<String> auditLogs = CollectionUtilsKt.listOf(new String[]{"01", "02", "03"});
        int index = 0;
        // Builds one tile per agent id; the 426-wide tiles sit at 64, 520 and 977, leaving gaps of
        // 30 and 31 and ending at 1403 inside the 1468-wide card.
        for (Object item : auditLogs) {
            int i = index + 1;
            if (index < 0) { CollectionUtilsKt.throwIndexOverflow(); throw null; }
            String id = (String) item;
            int x = ((Number) CollectionUtilsKt.listOf(new Integer[]{64, 520, 977}).get(index)).intValue();
            
            // This local card is the tile and shadows the field, so the outer card must be reached
            // as this.card.
            FrameLayout card = new FrameLayout(getContext());
            card.setBackground(roundedBackground(20.0f, Color.rgb(241, 249, 255), this.lightBlue));
            card.setClipToOutline(true);
            card.setElevation(3.0f);
            placeView(x, 270, 426, 375, card, this.card);
            
            createImage(card, CommonUtils.concat("fish_wallet_agent_", id), 0, 0, 426, 248, ImageView.ScaleType.FIT_XY).setBackgroundColor(Color.rgb(196, 227, 255));
            createText(this, card, "客服 " + id, 24, 248, 378, 34, 27.0f, 0, true, 17, 128);

            PressScaleLayout contactBtn = createButton(CommonUtils.concat("联系客服 ", id), 34.0f, new ActionTask2(this, id, 13));
            // Drops the button's own ripple so only the label below draws a pressed state.
            contactBtn.setBackground(null);
            placeView(0, 265, 426, 118, contactBtn, card);

            FrameLayout btnLabel = new FrameLayout(getContext());
            // Duplicating the parent's state lets the label's ripple react when the transparent
            // button around it is pressed.
            btnLabel.setDuplicateParentStateEnabled(true);
            // The label, icon and text are hidden from accessibility because the button already
            // carries the content description.
            btnLabel.setImportantForAccessibility(2);
            ColorStateList ripple = ColorStateList.valueOf(Color.argb(55, 255, 255, 255));
            GradientDrawable btnBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.rgb(79, 159, 255), Color.rgb(27, 111, 247), Color.rgb(46, 144, 255)});
            btnBackground.setCornerRadius(34.0f);
            btnBackground.setStroke(1, Color.rgb(110, 186, 255));
            btnLabel.setBackground(new RippleDrawable(ripple, btnBackground, roundedBackground(34.0f, -1, 0)));
            btnLabel.setElevation(5.0f);
            placeView(46, 26, 334, 66, btnLabel, contactBtn);

            ImageView chatIcon = new ImageView(getContext());
            chatIcon.setImageResource(android.R.drawable.sym_action_chat);
            chatIcon.setColorFilter(-1);
            chatIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            chatIcon.setImportantForAccessibility(2);
            placeView(73, 14, 42, 39, chatIcon, btnLabel);
            createText(this, btnLabel, "联系客服", 137, 7, 173, 51, 28.0f, -1, true, 0, 512).setImportantForAccessibility(2);
            
            index = i;
        }

        View divider = new View(getContext());
        divider.setBackgroundColor(this.lightBlue);
        placeView(46, 666, 1376, 1, divider, this.card);
        createText(this, this.card, "最近流水", 61, 682, 155, 38, 25.0f, 0, true, 0, 640);
        createText(this, this.card, "资金明细可在后台账本核对", 217, 682, 1060, 38, 23.0f, this.mutedColor, false, 0, 768);
        createText(this, this.card, "—", 1310, 682, 90, 38, 23.0f, this.mutedColor, false, 8388613, 256);
    }

    /**
     * Returns a single-line, end-ellipsized, vertically centred label. For example defaults 640 is
     * 0x280, so the balance label gets the title colour and start alignment but keeps its bold
     * flag; 768 is 0x300, giving the passed colour, regular weight and start alignment.
     */
    public static TextView createText(FishWalletView view, FrameLayout parent, String text, int left, int top, int width,
            int height, float textSize, int textColor, boolean bold, int gravity, int defaults) {
        // defaults 中的位标记表示改用默认值：0x80 标题色，0x100 常规字重，0x200 起始对齐
        int color = (defaults & 0x80) != 0 ? view.titleColor : textColor;
        int style = (defaults & 0x100) != 0 ? 0 : bold ? 1 : 0;
        int horizontalGravity = (defaults & 0x200) != 0 ? 8388611 : gravity;
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        // Unit 0 is pixels, so sizes stay in the design space that fitToScreen scales.
        textView.setTextSize(0, textSize);
        textView.setTextColor(color);
        textView.setTypeface(Typeface.create("sans-serif", style));
        // 0x10 is vertical centring, combined with whichever horizontal gravity was chosen.
        textView.setGravity(horizontalGravity | 0x10);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        placeView(left, top, width, height, textView, parent);
        return textView;
    }

    /**
     * Positions a child by top-left margins and adds it at once, so call order sets drawing order,
     * with later children on top.
     */
    public static void placeView(int left, int top, int width, int height, View child, FrameLayout parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        parent.addView(child, params);
    }

    /**
     * A stroke colour of 0 means no border, so a fully transparent border cannot be requested.
     */
    public static GradientDrawable roundedBackground(float cornerRadius, int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        if (strokeColor != 0) {
            drawable.setStroke(1, strokeColor);
        }
        return drawable;
    }

    /**
     * Returns a focusable, clickable container with no fill whose ripple is masked by a white
     * rounded shape of the same radius; the callback is handed to the click listener.
     */
    public final PressScaleLayout createButton(String description, float cornerRadius, ValueProvider callback) {
        Context ctx = getContext();
        PressScaleLayout layout = new PressScaleLayout(ctx);
        layout.setClickable(true);
        layout.setFocusable(true);
        layout.setContentDescription(description);
        ColorStateList ripple = ColorStateList.valueOf(Color.argb(30, 38, 123, 250));
        layout.setBackground(new RippleDrawable(ripple, null, roundedBackground(cornerRadius, -1, 0)));
        layout.setOnFocusChangeListener(new FocusListener(this, cornerRadius));
        layout.setOnClickListener(new SwitchClickListener(layout, callback, 14));
        return layout;
    }

    /**
     * A name with no matching drawable leaves an empty image view that still takes its place in
     * the layout.
     */
    public final ImageView createImage(FrameLayout parent, String drawableName, int left, int top, int width, int height,
            ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(getContext());
        // 按名称查找 drawable，找不到时不设置图片
        int identifier = imageView.getResources().getIdentifier(drawableName, "drawable", imageView.getContext().getPackageName());
        if (identifier != 0) {
            imageView.setImageResource(identifier);
        }
        imageView.setScaleType(scaleType);
        imageView.setImportantForAccessibility(2);
        placeView(left, top, width, height, imageView, parent);
        return imageView;
    }

    // 按 1870×841 的设计尺寸等比缩放卡片并居中
    public final void fitToScreen(int width, int height) {
        // A zero size means layout has not happened yet, so scaling is skipped. With a 2400×1080
        // view, scale is min(1.2834, 1.2842) = 1.2834, so the card moves 259.2 right and about
        // 63.2 down: 202 and 49 place the card inside the design area, and the second terms centre
        // the scaled area.
        if (width != 0 && height != 0) {
            float w = width;
            float h = height;
            float scale = Math.min(w / 1870.0f, h / 841.0f);
            View card = this.card;
            // A top-left pivot makes the translation the card's exact screen position.
            card.setPivotX(0.0f);
            card.setPivotY(0.0f);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(202.0f * scale + (w - 1870.0f * scale) / 2.0f);
            card.setTranslationY(scale * 49.0f + (h - 841.0f * scale) / 2.0f);
        }
    }

    /**
     * Any open dialog is dismissed first so a second tap never stacks dialogs; the new one is
     * stored so detach can close it.
     */
    public final void showContactDialog(String agentId, String url) {
        Dialog d = this.dialog;
        if (d != null) {
            d.dismiss();
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle("联系客服 " + agentId)
            .setMessage(url)
            .setPositiveButton("知道了", null)
            .create();
        dialog.setOnShowListener(new DialogShowListener2(dialog, this));
        dialog.setOnDismissListener(new DialogDismissHandler(this, dialog, 1));
        dialog.show();
        this.dialog = dialog;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // Refits with the current size each time insets are applied.
        WindowInsets superInsets = super.onApplyWindowInsets(windowInsets);
        int width = getWidth();
        int height = getHeight();
        fitToScreen(width, height);
        return superInsets;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with removal in onDetachedFromWindow, where the posted update is
        // also cancelled if it has not run.
        AccountWallet.addObserver(this.listenerRegistration);
        post(this.layoutUpdater);
        
        // Siblings of this view's parent, found through the grandparent, are hidden with their
        // descendants from accessibility; nothing is hidden when there is no grandparent group.
        ViewParent parent = this.getParent();
        View parentView = parent instanceof View ? (View) parent : null;
        ViewParent grandParent = parentView != null ? parentView.getParent() : null;
        ViewGroup group = grandParent instanceof ViewGroup ? (ViewGroup) grandParent : null;
        if (group != null) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child != parentView) {
                    this.hiddenViews.put(child, child.getImportantForAccessibility());
                    child.setImportantForAccessibility(4);
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The observer and pending update are removed first so neither runs against a detached
        // view.
        AccountWallet.removeObserver(this.listenerRegistration);
        removeCallbacks(this.layoutUpdater);
        Dialog d = this.dialog;
        if (d != null) {
            d.dismiss();
        }
        this.dialog = null;
        
        // Restores each sibling's saved importance, then clears the map so a later attach records
        // fresh values.
        for (Object entry : this.hiddenViews.entrySet()) {
            Map.Entry item = (Map.Entry) entry;
            View view = (View) item.getKey();
            int importance = ((Number) item.getValue()).intValue();
            view.setImportantForAccessibility(importance);
        }
        
        this.hiddenViews.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToScreen(w, h);
    }
}
