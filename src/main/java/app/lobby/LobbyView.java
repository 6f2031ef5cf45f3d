/*
 * Runs the lobby overlay. setPage swaps in one full-screen child panel for the chosen MenuSection,
 * and onDraw paints everything else by hand: the bordered 1870×841 page with a header and a
 * per-ordinal body, the 1080×584 profile card, or a FeaturePrompt dialog. Each painted frame
 * recomputes scale, offsetX and offsetY, and the draw helpers and every hit test in onTouchEvent
 * read them, so touches are judged against the last painted layout. Most taps become LobbyListener
 * actions on MainActivity: CLOSE, OpenPageRequest through navigateTo, or PromptConfirmed. The
 * profile card also runs a tab press animation through animateSelection and an inline nickname
 * EditText, which is placed in the parent FrameLayout, sized by updateEditorLayout and removed by
 * hideNameEditor.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lobby overlay. It either hosts one full-screen child panel for the current MenuSection, or paints
 * the page itself onto a fixed design canvas. That canvas is 1870×841 units for most pages and
 * 1080×584 for the hand-drawn profile card. Draw helpers take design units and map them through
 * scale, offsetX and offsetY, and touch handling inverts that mapping. Any coordinate changed in
 * onDraw must change with its hit range in onTouchEvent.
 */
public final class LobbyView extends FrameLayout {
    /**
     * Passed to DataHolder for the avatar, to CommonUtils2.anonymizedId (with a fallback label)
     * for the ProfileView, and to the records GameScreen.
     */
    public final String accountKey;
    public LobbyListener listener;
    public MenuSection page;
    public CustomerSupportGateway customerSupportGateway;
    public ProfileView profilePanel;
    public SettingsView settingsPanel;
    public GameScreen recordsPanel;
    public FishWalletView walletPanel;
    public SupportChatView supportPanel;
    public CreateRoomPanel createRoomPanel;
    /**
     * A dialog may be set while dialogOpen is false. onDraw then paints the page and puts the
     * dialog on top over its own scrim.
     */
    public FeaturePrompt dialog;
    /**
     * When true, onDraw paints only the shadow colour and the dialog, even on pages that have a
     * child panel. Dismissing a dialog sends CLOSE only when this was true.
     */
    public boolean dialogOpen;
    public final DataHolder avatarLoader;
    public Bitmap avatar;
    /**
     * Maps drawable names to decoded bitmaps; see loadDrawable for how a missing name behaves.
     */
    public final LinkedHashMap bitmapCache;
    public EditText nameEditor;
    public boolean editing;
    public final String versionLabel;
    public final Paint fillPaint;
    public final Paint textPaint;
    /**
     * Pixels per design unit. Before the first painted frame it is 1 with zero offsets. On
     * child-panel pages without a dialog, onDraw returns before recomputing it, so the values from
     * the last painted page remain.
     */
    public float scale;
    public float offsetX;
    public float offsetY;

    /**
     * Profile tab index 0..3 under the finger at ACTION_DOWN, or null. It is cleared on ACTION_UP
     * and ACTION_CANCEL.
     */
    public Integer pressedIndex;
    /**
     * Tab whose press animation is running or last ran. It stays set after release so the 150 ms
     * release animation can run on it, and onDraw only shrinks this tab.
     */
    public Integer selectedIndex;
    /**
     * Press depth from 0 to 1, read by onDraw. animateSelection starts each new animator from the
     * current value, so an interrupted press reverses without a jump.
     */
    public float animProgress;
    /**
     * Direction of the last animation started: true means toward 1, false toward 0. Together with
     * selectedIndex it lets animateSelection ignore the repeat requests that every ACTION_MOVE
     * sends.
     */
    public boolean highlighted;
    public ValueAnimator animator;
    public boolean pressed;
    /**
     * Whether ACTION_DOWN on the bordered pages fell inside the 1870×841 canvas. A release counts
     * as inside only if both the down and the up did.
     */
    public boolean touchInside;
    /**
     * Pixel position of ACTION_DOWN on the profile card. A release more than 18×scale pixels away
     * on either axis is not a tap.
     */
    public float touchDownX;
    public float touchDownY;
    public static final int SECONDARY_COLOR = Color.rgb(86, 98, 114);
    public static final int PRIMARY_COLOR = Color.rgb(23, 61, 112);
    /**
     * Last pixel bounds applied to nameEditor, as left:top:width:height. updateEditorLayout
     * compares against it, and hideNameEditor clears it so the next editor gets laid out.
     */
    public String editorBoundsKey;

    /**
     * Starts on PROFILE without creating a ProfileView, so onDraw paints the hand-drawn profile
     * card until setPage runs. The avatar bitmap is read once here from DataHolder.
     */
    public LobbyView(MainActivity mainActivity, String str) {
        super(mainActivity);
        this.accountKey = str;
        this.page = MenuSection.PROFILE;
        this.customerSupportGateway = CardRenderer3.defaultRenderer;
        setWillNotDraw(false);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. fillPaint is shared by every shape helper, so a helper
        // that switches to STROKE or adds a shadow puts FILL back or clears the shadow before
        // returning.
        this.fillPaint = new Paint(1);
        Paint paint = new Paint(1);
        paint.setTypeface(Typeface.create("sans-serif", 0));
        this.textPaint = paint;
        this.scale = 1.0f;
        this.avatarLoader = new DataHolder(mainActivity, str);
        this.avatar = this.avatarLoader.loadAvatarBitmap();
        this.bitmapCache = new LinkedHashMap<>();
        Object obj;
        // getPackageInfo can throw. The error is wrapped by CommonUtils2.toFailure, and a
        // FailureResult becomes the fallback label that the settings page draws instead.
        try {
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            obj = "版本 " + packageInfo.versionName + " (" + packageInfo.versionCode + ")";
        } catch (Throwable error) {
            obj = CommonUtils2.toFailure(error);
        }
        this.versionLabel = obj instanceof FailureResult ? "版本信息不可用" : (String) obj;
    }

    public final MenuSection getPage() {
        return this.page;
    }

    public final LobbyListener getListener() {
        return this.listener;
    }

    public final CustomerSupportGateway getCustomerSupportGateway() {
        return this.customerSupportGateway;
    }

    /**
     * Also hands the gateway to a support panel that is already shown and refreshes its status. A
     * panel built later by setPage reads the stored field.
     */
    public final void setCustomerSupportGateway(CustomerSupportGateway gateway) {
        this.customerSupportGateway = gateway;
        SupportChatView supportChatView = this.supportPanel;
        if (supportChatView != null) {
            supportChatView.supportGateway = gateway;
            supportChatView.updateStatus();
        }
    }

    public final void setListener(LobbyListener lobbyListener) {
        this.listener = lobbyListener;
    }

    /**
     * Removes every child panel and builds only the one that matches the new page. Calling it with
     * the current page therefore rebuilds that panel from scratch and loses its state. Any dialog
     * is dropped without a CLOSE action. ProfileView is told to dismiss its input before it is
     * removed.
     */
    public final void setPage(MenuSection lobbyPage) {
        this.page = lobbyPage;
        ProfileView profileView = this.profilePanel;
        if (profileView != null) {
            profileView.dismissInput();
            removeView(profileView);
        }
        // The ProfileView shares this view's avatarLoader and gets the anonymized account id, or
        // the fallback label when there is no account.
        ProfileView profileView3 = lobbyPage == MenuSection.PROFILE ? new ProfileView(getContext(), this.avatarLoader, CommonUtils2.anonymizedId(this.accountKey, "未登录"), new Callback2(12, this)) : null;
        this.profilePanel = profileView3;
        if (profileView3 != null) {
            addView(profileView3, new FrameLayout.LayoutParams(-1, -1));
        }
        this.dialog = null;
        this.dialogOpen = false;
        SettingsView settingsView = this.settingsPanel;
        if (settingsView != null) {
            removeView(settingsView);
        }
        // Each child panel gets LobbyActionCallable instances bound to this view, with indices 0
        // to 6. The action behind each index is defined in LobbyActionCallable.
        SettingsView settingsView2 = lobbyPage == MenuSection.SETTINGS ? new SettingsView(getContext(), new LobbyActionCallable(this, 0)) : null;
        this.settingsPanel = settingsView2;
        if (settingsView2 != null) {
            addView(settingsView2, new FrameLayout.LayoutParams(-1, -1));
        }
        GameScreen gameScreen = this.recordsPanel;
        if (gameScreen != null) {
            removeView(gameScreen);
        }
        GameScreen gameScreen2 = lobbyPage == MenuSection.RECORDS ? new GameScreen(getContext(), this.accountKey, new LobbyActionCallable(this, 1)) : null;
        this.recordsPanel = gameScreen2;
        if (gameScreen2 != null) {
            addView(gameScreen2, new FrameLayout.LayoutParams(-1, -1));
        }
        FishWalletView fishWalletView = this.walletPanel;
        if (fishWalletView != null) {
            removeView(fishWalletView);
        }
        FishWalletView fishWalletView2 = lobbyPage == MenuSection.WALLET ? new FishWalletView(getContext(), new LobbyActionCallable(this, 2)) : null;
        this.walletPanel = fishWalletView2;
        if (fishWalletView2 != null) {
            addView(fishWalletView2, new FrameLayout.LayoutParams(-1, -1));
        }
        SupportChatView supportChatView = this.supportPanel;
        if (supportChatView != null) {
            removeView(supportChatView);
        }
        SupportChatView supportChatView2 = lobbyPage == MenuSection.SUPPORT ? new SupportChatView(getContext(), this.customerSupportGateway, new LobbyActionCallable(this, 3), new LobbyActionCallable(this, 4), new LobbyActionCallable(this, 5)) : null;
        this.supportPanel = supportChatView2;
        if (supportChatView2 != null) {
            addView(supportChatView2, new FrameLayout.LayoutParams(-1, -1));
        }
        CreateRoomPanel createRoomPanel = this.createRoomPanel;
        if (createRoomPanel != null) {
            removeView(createRoomPanel);
        }
        CreateRoomPanel createRoomPanel2 = null;
        if (lobbyPage == MenuSection.CREATE_ROOM) {
            createRoomPanel2 = new CreateRoomPanel(getContext(), new LobbyActionCallable(this, 6), new RoomCreator(1, this));
        }
        this.createRoomPanel = createRoomPanel2;
        if (createRoomPanel2 != null) {
            addView(createRoomPanel2, new FrameLayout.LayoutParams(-1, -1));
        }
        // Redraw so onDraw can start or stop painting for the new page.
        invalidate();
    }

    /**
     * Has no effect unless the create-room panel is shown. forwardMessage below works the same way
     * and shows its text as that panel's error.
     */
    public final void setCreateRoomPending$app_online(boolean z) {
        CreateRoomPanel createRoomPanel = this.createRoomPanel;
        if (createRoomPanel != null) {
            createRoomPanel.setCreationPending$app_online(z);
        }
    }

    public final void forwardMessage(String str) {
        CreateRoomPanel createRoomPanel = this.createRoomPanel;
        if (createRoomPanel != null) {
            createRoomPanel.showError(str);
        }
    }

    /**
     * The name editor lives in the parent FrameLayout, so it is not removed together with this
     * view and must be removed here. Cancelling the animator stops progress updates to a detached
     * view.
     */
    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.animator = null;
        hideNameEditor();
        super.onDetachedFromWindow();
    }

    /**
     * Chooses one of four renderings. It paints nothing when a child panel owns the page. It
     * paints the bordered 1870×841 page for non-PROFILE pages and for any page while dialogOpen.
     * It paints the 1080×584 profile card for PROFILE with no ProfileView attached. Each painted
     * branch first recomputes scale and offsets, which onTouchEvent reads back.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MenuSection lobbyPage = this.page;
        MenuSection lobbyPage3 = MenuSection.PROFILE;
        // A live ProfileView means that child paints the card. The hand-drawn card appears only
        // while profilePanel is null, as right after construction.
        if (lobbyPage == lobbyPage3 && this.profilePanel != null && !this.dialogOpen) {
            return;
        }
        // Pages backed by their own child view draw nothing here unless a dialog is shown.
        if ((lobbyPage != MenuSection.SETTINGS && lobbyPage != MenuSection.RECORDS && lobbyPage != MenuSection.WALLET && lobbyPage != MenuSection.SUPPORT && lobbyPage != MenuSection.CREATE_ROOM) || this.dialogOpen) {
            Paint paint = this.fillPaint;
            if (lobbyPage != lobbyPage3 || this.dialogOpen) {
                // The canvas may use 88% of the width and 83% of the height, whichever is tighter.
                // On a 2400×1080 view, 2400/1870×0.88 = 1.129 and 1080/841×0.83 = 1.066, so scale
                // is 1.066 and the canvas covers about 1993×896 pixels.
                this.scale = Math.min(getWidth() / 1870.0f * 0.88f, getHeight() / 841.0f * 0.83f);
                // computeOffset gives the pixel origin of the canvas on each axis. onTouchEvent
                // treats offsetX up to offsetX + 1870×scale as the canvas, so drawing and touch
                // stay aligned only while both use these fields.
                this.offsetX = CommonUtils.computeOffset(this.scale, 1870.0f, (float) getWidth(), 2.0f);
                this.offsetY = CommonUtils.computeOffset(this.scale, 841.0f, (float) getHeight(), 2.0f);
                // With dialogOpen the page body is skipped and drawDialog gets false, so no second
                // scrim is painted over the shadow colour.
                if (this.dialogOpen) {
                    canvas.drawColor(Theme.shadowColor);
                    FeaturePrompt featurePrompt = this.dialog;
                    if (featurePrompt != null) {
                        drawDialog(canvas, featurePrompt, false);
                    }
                    return;
                }
                canvas.drawColor(Theme.shadowColor);
                // Outer card with a 22-unit radius and a blue-tinted drop shadow scaled like
                // everything else. The shadow is cleared right after, so later fills through
                // fillPaint do not inherit it.
                RectF rectFor = CommonUtils.rectFor(0.0f, 0.0f, 1870.0f, 841.0f, this);
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(248, 252, 255));
                paint.setShadowLayer(28.0f * this.scale, 0.0f, this.scale * 12.0f, Color.argb(105, 36, 70, 138));
                canvas.drawRoundRect(rectFor, 22.0f * this.scale, 22.0f * this.scale, paint);
                paint.clearShadowLayer();
                RectF rectFor2 = CommonUtils.rectFor(0.0f, 0.0f, 1870.0f, 132.0f, this);
                // The header strip from 0 to 132 uses a diagonal gradient of the page colour, from
                // alpha 30 to alpha 18. The shader is reset at once because drawCircle, which
                // comes next, does not clear it.
                paint.setShader(new LinearGradient(rectFor2.left, rectFor2.top, rectFor2.right, rectFor2.bottom, pageColor(30), pageColor(18), Shader.TileMode.CLAMP));
                canvas.drawRoundRect(rectFor2, 22.0f * this.scale, 22.0f * this.scale, paint);
                paint.setShader(null);
                // Body panel spanning 120..1750 × 154..785. The header rule at y=126 and every
                // body drawn by the switch below sit inside it.
                drawRoundedPanel(canvas, CommonUtils.rectFor(120.0f, 154.0f, 1750.0f, 785.0f, this), Color.rgb(252, 254, 255), pageColor(64), 22.0f);
                drawCircle(canvas, 78.0f, 66.0f, 25.0f, pageColor(42));
                String icon;
                // Both this switch and the body switch below throw ComboException for an unlisted
                // ordinal. A new MenuSection constant therefore needs a case in each, and a choice
                // in pageColor.
                switch (this.page.ordinal()) {
                    case 0:
                    case 2:
                        icon = "人";
                        break;
                    case 1:
                        icon = "鱼";
                        break;
                    case 3:
                        icon = "告";
                        break;
                    case 4:
                        icon = "客";
                        break;
                    case 5:
                        icon = "设";
                        break;
                    case 6:
                        icon = "信";
                        break;
                    case 7:
                        icon = "验";
                        break;
                    case 8:
                        icon = "+";
                        break;
                    default:
                        throw new ComboException();
                }
                // Page glyph centred in the header circle at (78, 65). Mask 256 keeps centring,
                // 384 gives the left-aligned title, and 128 gives right alignment elsewhere.
                drawText(this, canvas, icon, 78.0f, 65.0f, 22.0f, pageColor(255), true, true, false, 256);
                drawText(this, canvas, this.page.label, 125.0f, 66.0f, 30.0f, PRIMARY_COLOR, true, false, false, 384);
                // The close glyph at x=1790 lies inside the zone y≤125, x≥1720 that onTouchEvent
                // maps to CLOSE.
                drawText(this, canvas, "×", 1790.0f, 66.0f, 38.0f, Color.rgb(64, 79, 143), true, true, false, 256);
                drawLine(120.0f, 126.0f, 1750.0f, 126.0f, 1.0f, Color.rgb(199, 220, 235), canvas);
                // The bodies with tap areas, ordinals 0, 3 and 5, share their rectangles with
                // onTouchEvent. Ordinals 4, 6 and 7 draw nothing clickable, and ordinals 1, 2 and
                // 8 draw only the header.
                switch (this.page.ordinal()) {
                    case 0:
                        drawOverview(canvas);
                        break;
                    case 1:
                    case 2:
                    case 8:
                        break;
                    case 3:
                        // Notice cards start 140 units apart, at 225, 365 and 505. The three entry
                        // cards at y 660..730 use exactly the x ranges that onTouchEvent sends,
                        // left to right, to AUTH, MESSAGES and SUPPORT.
                        drawText(this, canvas, "平台公告与认证状态统一在这里查看", 190.0f, 185.0f, 18.0f, SECONDARY_COLOR, false, false, false, 384);
                        drawNoticeCard(canvas, new RectF(190.0f, 225.0f, 1630.0f, 340.0f), "大厅功能升级公告", "顶部导航和房间入口已完成平台化整理", "今天 10:00", true);
                        drawNoticeCard(canvas, new RectF(190.0f, 365.0f, 1630.0f, 480.0f), "官方认证平台", "认证状态正常，点击查看认证资料与规则", "长期有效", false);
                        drawNoticeCard(canvas, new RectF(190.0f, 505.0f, 1630.0f, 620.0f), "文明娱乐提示", "请合理安排娱乐时间，维护友好游戏环境", "昨天 18:30", false);
                        drawEntryCard(canvas, new RectF(190.0f, 660.0f, 650.0f, 730.0f), "查看认证详情", "", Color.rgb(224, 139, 47));
                        drawEntryCard(canvas, new RectF(680.0f, 660.0f, 1140.0f, 730.0f), "消息中心", "", Color.rgb(93, 83, 181));
                        drawEntryCard(canvas, new RectF(1170.0f, 660.0f, 1630.0f, 730.0f), "客服中心", "", Color.rgb(49, 119, 207));
                        break;
                    case 4: {
                        drawText(this, canvas, "搜索问题或选择服务分类", 190.0f, 188.0f, 20.0f, PRIMARY_COLOR, true, false, false, 384);
                        drawRoundedPanel(canvas, CommonUtils.rectFor(190.0f, 215.0f, 1630.0f, 275.0f, this), -1, Color.rgb(202, 219, 231), 14.0f);
                        drawText(this, canvas, "⌕  输入关键词，例如：充值、房间、牌局记录", 220.0f, 245.0f, 18.0f, SECONDARY_COLOR, false, false, false, 384);
                        drawText(this, canvas, "常见问题", 190.0f, 335.0f, 22.0f, PRIMARY_COLOR, true, false, false, 384);
                        // FAQ rows are 50 units tall on a 62-unit step, so row i covers 370+62i to
                        // 420+62i. The fourth row spans 556..606.
                        Iterator it = CollectionUtilsKt.listOf(new String[]{"如何创建并分享房间", "鱼豆充值未到账怎么办", "如何查看历史牌局", "如何修改账户安全信息"}).iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            Object next = it.next();
                            int i2 = i + 1;
                            if (i >= 0) {
                                float top = i * 62.0f;
                                drawRow(canvas, new RectF(210.0f, 370.0f + top, 930.0f, top + 420.0f), (String) next, "常见问题", "›");
                                i = i2;
                            } else {
                                CollectionUtilsKt.throwIndexOverflow();
                                throw null;
                            }
                        }
                        drawRoundedPanel(canvas, CommonUtils.rectFor(1010.0f, 335.0f, 1610.0f, 645.0f, this), Color.rgb(239, 248, 255), Color.rgb(189, 218, 238), 18.0f);
                        drawText(this, canvas, "在线客服", 1060.0f, 400.0f, 28.0f, PRIMARY_COLOR, true, false, false, 384);
                        drawText(this, canvas, "当前服务正常", 1060.0f, 445.0f, 18.0f, Color.rgb(38, 151, 105), false, false, false, 384);
                        drawEntryCard(canvas, new RectF(1060.0f, 510.0f, 1560.0f, 585.0f), "开始咨询", "", Color.rgb(49, 119, 207));
                        drawText(this, canvas, "服务时间 09:00 - 24:00", 1060.0f, 625.0f, 16.0f, SECONDARY_COLOR, false, false, false, 384);
                        break;
                    }
                    case 5: {
                        drawText(this, canvas, "声音与反馈", 190.0f, 188.0f, 22.0f, PRIMARY_COLOR, true, false, false, 384);
                        RectF rectF = new RectF(190.0f, 220.0f, 900.0f, 278.0f);
                        Context context = getContext();
                        // Toggle states are read from SoundSettings on every frame. The tap
                        // handler only has to write the new value and invalidate.
                        drawToggleRow(canvas, rectF, "按钮点击音效", "轻快弹动", SoundSettings.isSoundEnabled(context));
                        RectF rectF2 = new RectF(190.0f, 288.0f, 900.0f, 346.0f);
                        Context context2 = getContext();
                        drawToggleRow(canvas, rectF2, "轻微点击震动", "短促轻触", SoundSettings.isHapticEnabled(context2));
                        drawText(this, canvas, "游戏与消息", 920.0f, 188.0f, 22.0f, PRIMARY_COLOR, true, false, false, 384);
                        // This row is always drawn as on. The right-column rows have no tap area
                        // in onTouchEvent.
                        drawToggleRow(canvas, new RectF(920.0f, 220.0f, 1630.0f, 278.0f), "牌局邀请通知", "接收好友和系统邀请", true);
                        // Read directly from the lobby_settings preferences, defaulting to true
                        // when the key is absent.
                        boolean replyEnabled = getContext().getSharedPreferences("lobby_settings", 0).getBoolean("customer_support_reply_enabled", true);
                        drawToggleRow(canvas, new RectF(920.0f, 288.0f, 1630.0f, 346.0f), "客服消息提醒", "接收客服回复和公告", replyEnabled);
                        drawText(this, canvas, "通用", 190.0f, 420.0f, 22.0f, PRIMARY_COLOR, true, false, false, 384);
                        // Right-aligned with mask 128 so the version text ends at x=1630, the
                        // right edge of the toggle rows.
                        drawText(this, canvas, this.versionLabel, 1630.0f, 420.0f, 15.0f, SECONDARY_COLOR, false, false, true, 128);
                        break;
                    }
                    case 6: {
                        Iterator it2 = CollectionUtilsKt.listOf(new String[]{"全部", "系统", "房间", "互动"}).iterator();
                        int i3 = 0;
                        while (it2.hasNext()) {
                            Object next2 = it2.next();
                            int i4 = i3 + 1;
                            if (i3 < 0) {
                                CollectionUtilsKt.throwIndexOverflow();
                                throw null;
                            }
                            String str = (String) next2;
                            // Chips are 190 units wide on a 220-unit step from x=190, so chip i
                            // spans 190+220i to 380+220i and the last chip spans 850..1040. Only
                            // chip 0 gets the selected colours.
                            float left = i3 * 220.0f + 190.0f;
                            RectF rectF3 = new RectF(left, 180.0f, left + 190.0f, 232.0f);
                            drawRoundedPanel(canvas, scaleRect(rectF3), i3 == 0 ? Color.rgb(226, 241, 254) : -1, Color.rgb(196, 216, 230), 26.0f);
                            drawText(this, canvas, str, rectF3.centerX(), rectF3.centerY(), 17.0f, i3 == 0 ? Color.rgb(37, 103, 180) : SECONDARY_COLOR, true, true, false, 256);
                            i3 = i4;
                        }
                        Iterator it3 = CollectionUtilsKt.listOf(new TextTriple[]{new TextTriple("大厅功能升级公告", "顶部导航和房间入口已完成平台化整理", "刚刚"), new TextTriple("房间邀请", "玩家“阿泽”邀请你加入放炮罚房间", "今天 09:42"), new TextTriple("客服回复", "你的咨询单已更新，请进入客服中心查看", "昨天 20:15")}).iterator();
                        int i5 = 0;
                        while (it3.hasNext()) {
                            Object next3 = it3.next();
                            int i6 = i5 + 1;
                            if (i5 < 0) {
                                CollectionUtilsKt.throwIndexOverflow();
                                throw null;
                            }
                            TextTriple triple = (TextTriple) next3;
                            // Message rows step 95 units from 270. Row i has its icon centre at
                            // 304+95i, its title at 295+95i, its body at 326+95i and its divider
                            // at 352+95i. The colour list is indexed by row, so it needs at least
                            // as many entries as there are messages or get throws.
                            float f = i5 * 95.0f + 270.0f;
                            float centerY = f + 34.0f;
                            drawCircle(canvas, 245.0f, centerY, 25.0f, ((Number) CollectionUtilsKt.listOf(new Integer[]{Color.rgb(49, 119, 207), Color.rgb(224, 139, 47), Color.rgb(118, 81, 198)}).get(i5)).intValue());
                            drawText(this, canvas, "锦", 245.0f, centerY, 18.0f, -1, true, true, false, 256);
                            float titleY = f + 25.0f;
                            drawText(this, canvas, (String) triple.first, 295.0f, titleY, 19.0f, PRIMARY_COLOR, true, false, false, 384);
                            drawText(this, canvas, (String) triple.second, 295.0f, f + 56.0f, 16.0f, SECONDARY_COLOR, false, false, false, 384);
                            drawText(this, canvas, (String) triple.third, 1580.0f, titleY, 15.0f, SECONDARY_COLOR, false, false, true, 128);
                            float lineY = f + 82.0f;
                            drawLine(295.0f, lineY, 1600.0f, lineY, 1.0f, Color.rgb(225, 233, 239), canvas);
                            i5 = i6;
                        }
                        break;
                    }
                    case 7:
                        // Badge panel with a checkmark circle. The rows below it have no tap
                        // areas.
                        drawRoundedPanel(canvas, CommonUtils.rectFor(190.0f, 190.0f, 1630.0f, 390.0f, this), Color.rgb(255, 247, 235), Color.rgb(239, 186, 106), 20.0f);
                        drawCircle(canvas, 300.0f, 290.0f, 52.0f, Color.rgb(224, 139, 47));
                        drawText(this, canvas, "✓", 300.0f, 290.0f, 36.0f, -1, true, true, false, 256);
                        drawText(this, canvas, "官方认证平台", 390.0f, 265.0f, 30.0f, Color.rgb(144, 78, 18), true, false, false, 384);
                        drawText(this, canvas, "认证状态正常 · 平台服务持续运行", 390.0f, 315.0f, 18.0f, Color.rgb(171, 112, 53), false, false, false, 384);
                        drawText(this, canvas, "认证信息", 190.0f, 455.0f, 22.0f, PRIMARY_COLOR, true, false, false, 384);
                        drawRow(canvas, new RectF(210.0f, 490.0f, 1610.0f, 550.0f), "认证主体", "星辰娱乐", "已认证");
                        drawRow(canvas, new RectF(210.0f, 560.0f, 1610.0f, 620.0f), "服务范围", "大厅、房间、客服与消息服务", "›");
                        drawRow(canvas, new RectF(210.0f, 630.0f, 1610.0f, 690.0f), "平台规则", "查看用户协议与社区规范", "›");
                        break;
                    default:
                        throw new ComboException();
                }
                // A dialog set without dialogOpen is drawn last, over the finished page, and
                // drawDialog adds its own scrim.
                FeaturePrompt featurePrompt2 = this.dialog;
                if (featurePrompt2 != null) {
                    drawDialog(canvas, featurePrompt2, true);
                }
                return;
            }
            // Profile card scale: the card may use 59% of the width and 72% of the height. On
            // 2400×1080, 2400×0.59/1080 = 1.311 and 1080×0.72/584 = 1.332, so scale is 1.311.
            this.scale = Math.min(getWidth() * 0.59f / 1080.0f, getHeight() * 0.72f / 584.0f);
            this.offsetX = CommonUtils.computeOffset(this.scale, 1080.0f, (float) getWidth(), 2.0f);
            this.offsetY = CommonUtils.computeOffset(this.scale, 584.0f, (float) getHeight(), 2.0f);
            canvas.drawColor(Theme.shadowColor);
            RectF rectFor3 = CommonUtils.rectFor(0.0f, 0.0f, 1080.0f, 584.0f, this);
            // The background bitmap is clipped to the card's 38-unit rounded shape. save and
            // restore limit the clip, so the border strokes drawn after it are not cut.
            canvas.save();
            Path path = new Path();
            path.addRoundRect(rectFor3, 38.0f * this.scale, 38.0f * this.scale, Path.Direction.CW);
            canvas.clipPath(path);
            drawImage(canvas, "profile_lotus_background", new RectF(0.0f, 0.0f, 1080.0f, 584.0f));
            canvas.restore();
            // Two borders: a gold stroke on the card edge, and a translucent white one inset 3
            // units with radius 35 (38−3) so the two curves stay parallel.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(224, 196, 125));
            paint.setStrokeWidth(this.scale * 2.0f);
            canvas.drawRoundRect(rectFor3, this.scale * 38.0f, this.scale * 38.0f, paint);
            paint.setColor(Color.argb(225, 255, 255, 255));
            paint.setStrokeWidth(this.scale * 2.5f);
            canvas.drawRoundRect(CommonUtils.rectFor(3.0f, 3.0f, 1077.0f, 581.0f, this), this.scale * 35.0f, this.scale * 35.0f, paint);
            paint.setStyle(Paint.Style.FILL);
            int rgb = Color.rgb(24, 62, 147);
            drawImage(canvas, "profile_person", new RectF(38.0f, 14.0f, 104.0f, 80.0f));
            drawText(this, canvas, "个人资料", 123.0f, 47.0f, 38.0f, rgb, true, false, false, 384);
            // The two crossed lines form the close mark at 1017..1040 × 33..56. Its tap zone is
            // the wider corner x>995, y<90.
            drawLine(1017.0f, 33.0f, 1040.0f, 56.0f, 5.0f, rgb, canvas);
            drawLine(1040.0f, 33.0f, 1017.0f, 56.0f, 5.0f, rgb, canvas);
            // White avatar ring of radius 88 at (153, 194) with a light blue glow. The avatar rect
            // 70..236 × 111..277 is 166 units square around the same centre.
            paint.setShadowLayer(this.scale * 12.0f, 0.0f, this.scale * 2.0f, Color.argb(115, 96, 190, 250));
            drawCircle(canvas, 153.0f, 194.0f, 88.0f, -1);
            paint.clearShadowLayer();
            Bitmap bitmap = this.avatar;
            // Uses the lobby_avatar drawable when DataHolder gave no bitmap. If that drawable is
            // missing too, drawAvatar paints a coloured disc with the label.
            drawAvatar(canvas, bitmap == null ? loadDrawable("lobby_avatar") : bitmap, new RectF(70.0f, 111.0f, 236.0f, 277.0f), "游客", rgb);
            drawImage(canvas, "profile_camera", new RectF(172.0f, 206.0f, 242.0f, 276.0f));
            drawText(this, canvas, "点击更换头像", 153.0f, 291.0f, 20.0f, SECONDARY_COLOR, false, true, false, 256);
            // The nickname is read from the lobby_profile preferences on every frame, with the
            // guest label as the default, and passed through displayNameOrGuest.
            String displayNameOrGuest = CommonUtils2.displayNameOrGuest(getContext().getSharedPreferences("lobby_profile", 0).getString("nickname", "游客"));
            // While editing, the EditText covers the name area and only the Cancel (500..570) and
            // Save (577..655) pills are painted. updateEditorLayout runs each frame so that after
            // a resize the editor moves with the card.
            if (this.editing) {
                updateEditorLayout();
                drawRoundedPanel(canvas, scaleRect(new RectF(500.0f, 138.0f, 570.0f, 182.0f)), Color.argb(184, 255, 255, 255), Color.rgb(160, 215, 239), 22.0f);
                drawText(this, canvas, "取消", 535.0f, 160.0f, 17.0f, rgb, true, true, false, 256);
                EditText editText = this.nameEditor;
                Editable text;
                String raw;
                String trimmed;
                if (editText != null && (text = editText.getText()) != null && (raw = text.toString()) != null) {
                    trimmed = StringUtils.trimText(raw).toString();
                } else {
                    trimmed = null;
                }
                // Save is drawn greyed while the trimmed text is empty, but it still reacts to
                // taps: submitName rejects the empty name and shows an error on the field.
                boolean isBlank = trimmed == null || trimmed.length() == 0;
                drawRoundedPanel(canvas, CommonUtils.rectFor(577.0f, 138.0f, 655.0f, 182.0f, this), isBlank ? Color.rgb(157, 183, 211) : Color.rgb(49, 119, 207), 0, 22.0f);
                drawText(this, canvas, "保存", 616.0f, 160.0f, 17.0f, -1, true, true, false, 256);
            } else {
                // The name is ellipsized to 204 units with the same bold sans-serif at 34 units
                // that drawText uses, so the measured width matches what is drawn. Starting at
                // x=275, it ends by x=479, before the edit pill at 500.
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(this.scale * 34.0f);
                textPaint.setTypeface(Typeface.create("sans-serif", 1));
                CharSequence ellipsize = TextUtils.ellipsize(CommonUtils2.displayNameOrGuest(displayNameOrGuest), textPaint, this.scale * 204.0f, TextUtils.TruncateAt.END);
                drawText(this, canvas, ellipsize.toString(), 275.0f, 161.0f, 34.0f, rgb, true, false, false, 384);
                // This 500..655 pill is the tap area that opens the editor. Cancel and Save split
                // the same pill while editing.
                drawRoundedPanel(canvas, CommonUtils.rectFor(500.0f, 138.0f, 655.0f, 182.0f, this), Color.rgb(203, 233, 254), 0, 22.0f);
                drawImage(canvas, "profile_pencil", new RectF(510.0f, 144.0f, 542.0f, 176.0f));
                drawText(this, canvas, "修改名字", 593.0f, 160.0f, 21.0f, rgb, true, true, false, 256);
            }
            drawText(this, canvas, "玩家 ID", 275.0f, 216.0f, 22.0f, SECONDARY_COLOR, false, false, false, 384);
            // The value next to the player-ID label is AccountWallet.balanceText. The two offset
            // outlined squares after it have no tap area.
            drawText(this, canvas, AccountWallet.balanceText, 366.0f, 216.0f, 25.0f, rgb, true, false, false, 384);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(rgb);
            paint.setStrokeWidth(this.scale * 2.0f);
            canvas.drawRoundRect(CommonUtils.rectFor(471.0f, 207.0f, 485.0f, 224.0f, this), 2.0f * this.scale, 2.0f * this.scale, paint);
            canvas.drawRoundRect(CommonUtils.rectFor(475.0f, 202.0f, 489.0f, 219.0f, this), 2.0f * this.scale, 2.0f * this.scale, paint);
            paint.setStyle(Paint.Style.FILL);
            // Vertical rules at x=669 and x=845 separate the ID, room-card and balance blocks.
            drawLine(669.0f, 153.0f, 669.0f, 239.0f, 1.0f, Color.rgb(191, 221, 245), canvas);
            drawImage(canvas, "profile_room_card", new RectF(685.0f, 157.0f, 760.0f, 232.0f));
            drawText(this, canvas, "房卡", 773.0f, 181.0f, 23.0f, SECONDARY_COLOR, false, false, false, 384);
            drawText(this, canvas, AccountWallet.balanceSecondary, 773.0f, 218.0f, 28.0f, rgb, true, false, false, 384);
            drawLine(845.0f, 153.0f, 845.0f, 239.0f, 1.0f, Color.rgb(191, 221, 245), canvas);
            drawImage(canvas, "top_balance_v2", new RectF(859.0f, 159.0f, 935.0f, 235.0f));
            drawText(this, canvas, "鱼豆", 950.0f, 181.0f, 23.0f, SECONDARY_COLOR, false, false, false, 384);
            drawText(this, canvas, AccountWallet.balanceDisplay, 947.0f, 218.0f, 27.0f, rgb, true, false, false, 384);
            drawLine(27.0f, 303.0f, 1053.0f, 303.0f, 2.0f, Color.rgb(155, 222, 243), canvas);
            // Tab strip 27..1053 × 317..471 is 1026 units wide, split into four columns of 256.5
            // units. hitTestTab and the tap ranges in onTouchEvent use the same split.
            drawRoundedPanel(canvas, CommonUtils.rectFor(27.0f, 317.0f, 1053.0f, 471.0f, this), Color.argb(160, 206, 237, 255), 0, 32.0f);
            Iterable listOf = CollectionUtilsKt.listOf(new String[]{"top_balance_v2", "profile_records", "profile_headset", "profile_settings"});
            List listOf2 = CollectionUtilsKt.listOf(new String[]{"鱼豆中心", "用户中心", "客服中心", "设置"});
            int i7 = 0;
            for (Object next : listOf) {
                int i8 = i7 + 1;
                if (i7 >= 0) {
                    String str2 = (String) next;
                    // Column centres are 27 + 128.25 + 256.5i, that is 155.25, 411.75, 668.25 and
                    // 924.75. Separators at centre + 128.25 fall on 283.5, 540 and 796.5, which
                    // are the tap boundaries.
                    float f2 = (256.5f * ((float) i7)) + 155.25f;
                    Integer selected = this.selectedIndex;
                    // Only the tab in selectedIndex is animated. At full press it shrinks to 95%
                    // around (centre, 394) and drops 3 units. Progress 0.5 gives 97.5% and a
                    // 1.5-unit drop.
                    float f3 = (selected == null || selected.intValue() != i7) ? 0.0f : this.animProgress;
                    canvas.save();
                    if (f3 > 0.0f) {
                        float f4 = 1.0f - (0.05f * f3);
                        canvas.translate(0.0f, this.scale * 3.0f * f3);
                        canvas.scale(f4, f4, this.offsetX + (this.scale * f2), this.offsetY + (this.scale * 394.0f));
                    }
                    drawImage(canvas, str2, new RectF(f2 - 53.0f, 325.0f, f2 + 53.0f, 431.0f));
                    drawText(this, canvas, (String) listOf2.get(i7), f2, 441.0f, 25.0f, rgb, true, true, false, 256);
                    canvas.restore();
                    // No separator is drawn after the last column.
                    if (i7 < 3) {
                        float separatorX = f2 + 128.25f;
                        drawLine(separatorX, 350.0f, separatorX, 442.0f, 1.0f, Color.rgb(161, 219, 248), canvas);
                    }
                    i7 = i8;
                } else {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
            }
            // Logout button 205..423 × 489..558, the same rectangle that onTouchEvent maps to
            // PromptConfirmed(EventCode.CONFIRM).
            drawRoundedPanel(canvas, CommonUtils.rectFor(205.0f, 489.0f, 423.0f, 558.0f, this), Color.rgb(255, 248, 248), Color.rgb(226, 200, 214), 35.0f);
            int rgb2 = Color.rgb(168, 49, 51);
            drawImage(canvas, "profile_logout", new RectF(234.0f, 501.0f, 278.0f, 545.0f));
            drawText(this, canvas, "退出账号", 330.0f, 523.0f, 25.0f, rgb2, true, true, false, 256);
            // Done button 449..811 × 489..558. onTouchEvent excludes this rectangle from the
            // in-card taps, so a tap here falls through to CLOSE. It is drawn as a vertical
            // three-stop gradient with a drop shadow, a gold rim, an inner light rim inset 4
            // units, and a 160° highlight arc across the top.
            RectF rectFor4 = CommonUtils.rectFor(449.0f, 489.0f, 811.0f, 558.0f, this);
            paint.setShadowLayer(this.scale * 6.0f, 0.0f, this.scale * 4.0f, Color.argb(95, 35, 81, 129));
            paint.setColor(Color.rgb(28, 98, 224));
            paint.setShader(new LinearGradient(rectFor4.left, rectFor4.top, rectFor4.left, rectFor4.bottom, new int[]{Color.rgb(88, 203, 249), Color.rgb(42, 141, 239), Color.rgb(28, 80, 213)}, new float[]{0.0f, 0.43f, 1.0f}, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rectFor4, this.scale * 35.0f, this.scale * 35.0f, paint);
            paint.clearShadowLayer();
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.scale * 2.0f);
            paint.setColor(Color.rgb(212, 191, 132));
            canvas.drawRoundRect(rectFor4, this.scale * 35.0f, this.scale * 35.0f, paint);
            paint.setStrokeWidth(this.scale * 1.5f);
            paint.setColor(Color.argb(205, 228, 249, 255));
            canvas.drawRoundRect(CommonUtils.rectFor(453.0f, 493.0f, 807.0f, 554.0f, this), this.scale * 31.0f, this.scale * 31.0f, paint);
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawArc(CommonUtils.rectFor(457.0f, 495.0f, 803.0f, 547.0f, this), 190.0f, 160.0f, false, paint);
            paint.setStyle(Paint.Style.FILL);
            drawText(this, canvas, "✓  完成", 630.0f, 523.0f, 29.0f, -1, true, true, false, 256);
        }
    }

    /**
     * Works in two modes. The profile card (PROFILE with dialogOpen false) judges taps in 1080×584
     * card units and drives the tab press animation. Every other case acts on ACTION_UP in
     * 1870×841 units. Both invert onDraw's mapping as (pixel − offset) / scale with the last
     * frame's values, and every event is consumed by returning true.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.page == MenuSection.PROFILE && !this.dialogOpen) {
            // Raw MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel.
            switch (motionEvent.getActionMasked()) {
                case 0: {
                    this.pressed = true;
                    this.touchDownX = motionEvent.getX();
                    this.touchDownY = motionEvent.getY();
                    // A press on a tab starts the press-in animation. A press elsewhere releases
                    // any tab that is still shown pressed.
                    Integer hitTestTab = hitTestTab(motionEvent.getX(), motionEvent.getY());
                    this.pressedIndex = hitTestTab;
                    if (hitTestTab != null) {
                        animateSelection(hitTestTab, true);
                    } else {
                        animateSelection(this.selectedIndex, false);
                    }
                    break;
                }
                case 1: {
                    Integer num = this.pressedIndex;
                    // A press that started on a tab counts only if it also ends on that same tab.
                    boolean sameTab = num != null && GameUtils.valuesEqual(hitTestTab(motionEvent.getX(), motionEvent.getY()), num);
                    animateSelection(num, false);
                    this.pressedIndex = null;
                    // Tap test: down and up must lie within 18×scale pixels on each axis, about 24
                    // pixels at scale 1.311, and a press that began on a tab must end on it.
                    if (this.pressed && Math.abs(motionEvent.getX() - this.touchDownX) < this.scale * 18.0f
                            && Math.abs(motionEvent.getY() - this.touchDownY) < this.scale * 18.0f
                            && (num == null || sameTab)) {
                        float x2 = (motionEvent.getX() - this.offsetX) / this.scale;
                        float y2 = (motionEvent.getY() - this.offsetY) / this.scale;
                        boolean wasEditing = this.editing;
                        // While editing, only Cancel, Save and the outside-or-corner zone react.
                        // Other taps on the card do nothing.
                        if (wasEditing) {
                            if (500.0f <= x2 && x2 <= 570.0f && 138.0f <= y2 && y2 <= 182.0f) {
                                hideNameEditor();
                            } else if (577.0f <= x2 && x2 <= 655.0f && 138.0f <= y2 && y2 <= 182.0f) {
                                submitName();
                            } else if (!(0.0f <= x2) || !(x2 <= 1080.0f) || !(0.0f <= y2) || !(y2 <= 584.0f)
                                    || x2 > 995.0f && y2 < 90.0f) {
                                // Reached by a tap outside the card or in the top-right corner
                                // (x>995, y<90). The editor is dropped without saving and the
                                // overlay closes.
                                hideNameEditor();
                                LobbyListener lobbyListener6 = this.listener;
                                if (lobbyListener6 != null) {
                                    ((MainActivity) lobbyListener6).onAction(EventConstants.CLOSE);
                                }
                            }
                        } else if (205.0f <= x2 && x2 <= 423.0f && 489.0f <= y2 && y2 <= 558.0f) {
                            // The logout rectangle is checked before the general in-card test, so
                            // it wins over every other area.
                            LobbyListener lobbyListener7 = this.listener;
                            if (lobbyListener7 != null) {
                                ((MainActivity) lobbyListener7).onAction(new PromptConfirmed(EventCode.CONFIRM));
                            }
                        } else if (0.0f <= x2 && x2 <= 1080.0f && 0.0f <= y2 && y2 <= 584.0f
                                && (!(x2 > 995.0f) || !(y2 < 90.0f))
                                && (!(449.0f <= x2) || !(x2 <= 811.0f) || !(489.0f <= y2) || !(y2 <= 558.0f))) {
                            // This branch covers taps inside the card except the close corner and
                            // the Done button, which go to the final else together with taps
                            // outside the card and send CLOSE. The avatar area 60..250 × 105..300
                            // is a little larger than the 70..236 × 111..277 image and also covers
                            // the camera badge.
                            if (60.0f <= x2 && x2 <= 250.0f && 105.0f <= y2 && y2 <= 300.0f) {
                                LobbyListener lobbyListener8 = this.listener;
                                if (lobbyListener8 != null) {
                                    ((MainActivity) lobbyListener8).onAction(new OpenPageRequest(MenuSection.PROFILE, PickSource.PICK_AVATAR));
                                }
                            } else if (500.0f <= x2 && x2 <= 655.0f && 138.0f <= y2 && y2 <= 182.0f) {
                                if (!wasEditing) {
                                    // The editor is positioned by margins, so it needs a
                                    // FrameLayout parent. With any other parent the tap does
                                    // nothing and editing stays false.
                                    ViewParent parent = getParent();
                                    ViewGroup frameLayout = parent instanceof FrameLayout ? (FrameLayout) parent : null;
                                    if (frameLayout != null) {
                                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("lobby_profile", 0);
                                        this.editing = true;
                                        EditText editText = new EditText(getContext());
                                        editText.setId(View.generateViewId());
                                        editText.setSingleLine(true);
                                        editText.setIncludeFontPadding(false);
                                        editText.setGravity(16);
                                        editText.setTextColor(Color.rgb(24, 62, 147));
                                        editText.setTypeface(editText.getTypeface(), 1);
                                        // 16385 is TYPE_CLASS_TEXT with
                                        // TYPE_TEXT_FLAG_CAP_SENTENCES, IME option 6 is the Done
                                        // action, and gravity 16 centres text vertically. The
                                        // length filter caps input at 6 characters, the same limit
                                        // submitName truncates to.
                                        editText.setInputType(16385);
                                        editText.setImeOptions(6);
                                        editText.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(6)});
                                        editText.setText(CommonUtils2.displayNameOrGuest(sharedPreferences.getString("nickname", "游客")));
                                        // The current nickname is preselected, so typing replaces
                                        // it.
                                        editText.selectAll();
                                        editText.setContentDescription("修改名字，最多6字");
                                        editText.addTextChangedListener(new SearchTextWatcher(4, this));
                                        editText.setOnEditorActionListener(new EditorActionHandler3(this, 6));
                                        this.nameEditor = editText;
                                        // Added to the parent rather than to this view, so the
                                        // EditText sits over the painted card. bringToFront keeps
                                        // it on top of this overlay and the other children.
                                        frameLayout.addView(editText);
                                        // Must come after addView, because updateEditorLayout sets
                                        // FrameLayout params and a rounded background sized from
                                        // the current scale.
                                        updateEditorLayout();
                                        View editor = this.nameEditor;
                                        if (editor != null) {
                                            editor.bringToFront();
                                        }
                                        View editor2 = this.nameEditor;
                                        if (editor2 != null) {
                                            editor2.requestFocus();
                                        }
                                        View editor3 = this.nameEditor;
                                        if (editor3 != null) {
                                            editor3.post(new TaskDispatcher(22, this));
                                        }
                                        invalidate();
                                    }
                                }
                            } else if (27.0f <= x2 && x2 <= 283.5f && 317.0f <= y2 && y2 <= 471.0f) {
                                // The columns match hitTestTab: 0 goes to WALLET, 1 to RECORDS, 2
                                // to SUPPORT and 3 to SETTINGS. A tap exactly on a boundary such
                                // as x=283.5 goes to the left column, which is tested first.
                                navigateTo(MenuSection.WALLET);
                            } else if (283.5f <= x2 && x2 <= 540.0f && 317.0f <= y2 && y2 <= 471.0f) {
                                navigateTo(MenuSection.RECORDS);
                            } else if (540.0f <= x2 && x2 <= 796.5f && 317.0f <= y2 && y2 <= 471.0f) {
                                navigateTo(MenuSection.SUPPORT);
                            } else if (796.5f <= x2 && x2 <= 1053.0f && 317.0f <= y2 && y2 <= 471.0f) {
                                navigateTo(MenuSection.SETTINGS);
                            }
                        } else {
                            LobbyListener lobbyListener11 = this.listener;
                            if (lobbyListener11 != null) {
                                ((MainActivity) lobbyListener11).onAction(EventConstants.CLOSE);
                            }
                        }
                    }
                    // pressed is cleared on every release, whether or not it was a tap.
                    this.pressed = false;
                    break;
                }
                case 2: {
                    Integer num = this.pressedIndex;
                    // Sliding off the pressed tab lets it spring back, and sliding onto it again
                    // presses it. animateSelection drops requests that repeat the current state.
                    animateSelection(num, num != null && GameUtils.valuesEqual(hitTestTab(motionEvent.getX(), motionEvent.getY()), num));
                    break;
                }
                case 3:
                    // Cancel releases the pressed tab without any action.
                    animateSelection(this.pressedIndex, false);
                    this.pressedIndex = null;
                    this.pressed = false;
                    break;
                default:
                    break;
            }
            return true;
        }
        // Bordered-page mode: ACTION_DOWN only records whether it hit the 1870×841 canvas. All
        // actions happen on ACTION_UP.
        if (motionEvent.getActionMasked() == 0) {
            this.pressed = true;
            boolean inside = false;
            float left = this.offsetX;
            float right = this.scale * 1870.0f + left;
            float x = motionEvent.getX();
            if (left <= x && x <= right) {
                float top = this.offsetY;
                float bottom = this.scale * 841.0f + top;
                float y = motionEvent.getY();
                if (top <= y && y <= bottom) {
                    inside = true;
                }
            }
            this.touchInside = inside;
            return true;
        }
        if (motionEvent.getActionMasked() == 3) {
            this.pressed = false;
            return true;
        }
        if (motionEvent.getActionMasked() != 1) {
            return true;
        }
        if (!this.pressed) {
            return true;
        }
        // The release is judged from here. If the press began or ended outside the canvas, CLOSE
        // is sent at the end and the dialog fields are left as they were.
        this.pressed = false;
        boolean z2;
        float f3 = this.offsetX;
        float width2 = this.scale * 1870.0f + f3;
        float upX = motionEvent.getX();
        if (f3 <= upX && upX <= width2) {
            float f4 = this.offsetY;
            float height2 = this.scale * 841.0f + f4;
            float upY = motionEvent.getY();
            z2 = f4 <= upY && upY <= height2;
        } else {
            z2 = false;
        }
        if (this.touchInside && z2) {
            float x = (motionEvent.getX() - this.offsetX) / this.scale;
            float y = (motionEvent.getY() - this.offsetY) / this.scale;
            // While a dialog exists, taps go to it alone. Its rectangle 480..1390 × 205..625
            // matches drawDialog. A tap inside it on no button only redraws, and a tap outside it
            // dismisses the dialog.
            FeaturePrompt featurePrompt = this.dialog;
            if (featurePrompt != null) {
                RectF rectF = new RectF(480.0f, 205.0f, 1390.0f, 625.0f);
                if (x <= rectF.right && rectF.left <= x && y <= rectF.bottom && rectF.top <= y) {
                    // The cancel button 545..895 exists only when the prompt has a negative label.
                    // It dismisses the dialog and sends CLOSE only if dialogOpen was set.
                    if (535.0f <= y && y <= 597.0f) {
                        FeaturePrompt current = this.dialog;
                        if ((current != null ? current.negative : null) != null && 545.0f <= x && x <= 895.0f) {
                            boolean z3 = this.dialogOpen;
                            this.dialog = null;
                            this.dialogOpen = false;
                            if (z3) {
                                LobbyListener lobbyListener = this.listener;
                                if (lobbyListener != null) {
                                    ((MainActivity) lobbyListener).onAction(EventConstants.CLOSE);
                                }
                            }
                            invalidate();
                            return true;
                        }
                    }
                    if (535.0f <= y && y <= 597.0f) {
                        FeaturePrompt featurePrompt2 = this.dialog;
                        // The confirm area is 925..1325 beside a cancel button, or the centred
                        // 785..1085 when there is no cancel button, matching drawDialog. The
                        // prompt was captured in featurePrompt before the fields were cleared, so
                        // its action still reaches PromptConfirmed.
                        if ((featurePrompt2 != null ? featurePrompt2.negative : null) != null && 925.0f <= x && x <= 1325.0f
                                || (featurePrompt2 != null ? featurePrompt2.negative : null) == null && 785.0f <= x && x <= 1085.0f) {
                            this.dialog = null;
                            this.dialogOpen = false;
                            LobbyListener lobbyListener2 = this.listener;
                            if (lobbyListener2 != null) {
                                ((MainActivity) lobbyListener2).onAction(new PromptConfirmed(featurePrompt.action));
                            }
                        }
                    }
                    invalidate();
                    return true;
                }
                // Reached by a tap outside the dialog but inside the canvas.
                boolean z3 = this.dialogOpen;
                this.dialog = null;
                this.dialogOpen = false;
                if (z3) {
                    LobbyListener lobbyListener = this.listener;
                    if (lobbyListener != null) {
                        ((MainActivity) lobbyListener).onAction(EventConstants.CLOSE);
                    }
                }
                invalidate();
                return true;
            }
            // Header close zone, right of x=1720 and above y=125. It is checked before any page
            // body.
            if (y <= 125.0f && x >= 1720.0f) {
                LobbyListener lobbyListener3 = this.listener;
                if (lobbyListener3 != null) {
                    ((MainActivity) lobbyListener3).onAction(EventConstants.CLOSE);
                }
                return true;
            }
            // Branches by ordinal in step with the body switch in onDraw: 0 is the drawOverview
            // body, 3 the notice page's entry cards, and 5 the settings toggles. Other ordinals
            // ignore body taps.
            int ordinal = this.page.ordinal();
            if (ordinal != 0) {
                if (ordinal != 3) {
                    if (ordinal == 5) {
                        // Only the two left-column toggles react. Turning sound on plays a
                        // preview; turning it off does not.
                        if (220.0f <= y && y <= 278.0f && 190.0f <= x && x <= 900.0f) {
                            Context context = getContext();
                            boolean isSoundEnabled = SoundSettings.isSoundEnabled(context);
                            Context context2 = getContext();
                            SoundSettings.setSoundEnabled(context2, !isSoundEnabled);
                            if (!isSoundEnabled) {
                                Context context3 = getContext();
                                SoundSettings.playPreview(context3);
                            }
                            invalidate();
                        } else if (288.0f <= y && y <= 346.0f && 190.0f <= x && x <= 900.0f) {
                            Context context4 = getContext();
                            boolean isHapticEnabled = SoundSettings.isHapticEnabled(context4);
                            Context context5 = getContext();
                            // The haptic flag is written directly to the application context's
                            // audio_settings preferences under lobby_click_haptic_enabled. A
                            // haptic preview runs only when the flag was just turned on.
                            context5.getApplicationContext().getSharedPreferences("audio_settings", 0).edit()
                                    .putBoolean("lobby_click_haptic_enabled", !isHapticEnabled).apply();
                            if (!isHapticEnabled) {
                                Context context6 = getContext();
                                SoundSettings.playHapticPreview(context6);
                            }
                            invalidate();
                        }
                    }
                } else if (660.0f <= y && y <= 730.0f && 190.0f <= x && x <= 650.0f) {
                    navigateTo(MenuSection.AUTH);
                } else if (660.0f <= y && y <= 730.0f && 680.0f <= x && x <= 1140.0f) {
                    navigateTo(MenuSection.MESSAGES);
                } else if (660.0f <= y && y <= 730.0f && 1170.0f <= x && x <= 1630.0f) {
                    navigateTo(MenuSection.SUPPORT);
                }
            } else if (205.0f <= x && x <= 350.0f && 200.0f <= y && y <= 350.0f) {
                // The overview avatar area 205..350 × 200..350 opens the avatar picker, the same
                // action as the card's avatar.
                LobbyListener lobbyListener4 = this.listener;
                if (lobbyListener4 != null) {
                    ((MainActivity) lobbyListener4).onAction(new OpenPageRequest(MenuSection.PROFILE, PickSource.PICK_AVATAR));
                }
            } else if (465.0f <= y && y <= 555.0f && 190.0f <= x && x <= 490.0f) {
                // Entry cards share the 465..555 band and use the x ranges drawOverview draws them
                // with. Gaps between cards, such as 490..520, do nothing.
                navigateTo(MenuSection.WALLET);
            } else if (465.0f <= y && y <= 555.0f && 520.0f <= x && x <= 820.0f) {
                navigateTo(MenuSection.RECORDS);
            } else if (465.0f <= y && y <= 555.0f && 850.0f <= x && x <= 1150.0f) {
                navigateTo(MenuSection.SUPPORT);
            } else if (465.0f <= y && y <= 555.0f && 1180.0f <= x && x <= 1480.0f) {
                navigateTo(MenuSection.MESSAGES);
            } else if (465.0f <= y && y <= 555.0f && 1510.0f <= x && x <= 1660.0f) {
                navigateTo(MenuSection.SETTINGS);
            } else if (660.0f <= y && y <= 725.0f) {
                // The certification row band 660..725 reacts at any x, including outside the row's
                // drawn 190..1660.
                navigateTo(MenuSection.AUTH);
            }
            return true;
        }
        LobbyListener lobbyListener5 = this.listener;
        if (lobbyListener5 != null) {
            ((MainActivity) lobbyListener5).onAction(EventConstants.CLOSE);
        }
        return true;
    }

    /**
     * Paints a FeaturePrompt on the 1870-unit canvas. It draws a panel at 480..1390 × 205..625, an
     * alert circle in the accent at alpha 36, the title, the message split on newlines at 31-unit
     * spacing from y=335, and either two buttons or one. The boolean first darkens the whole view
     * with a scrim. The button rectangles must stay in step with onTouchEvent.
     */
    public final void drawDialog(Canvas canvas, FeaturePrompt featurePrompt, boolean z) {
        int i = 0;
        if (z) {
            this.fillPaint.setColor(Color.argb(150, 4, 16, 42));
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.fillPaint);
        }
        RectF rectFor = CommonUtils.rectFor(480.0f, 205.0f, 1390.0f, 625.0f, this);
        drawRoundedPanel(canvas, rectFor, Color.rgb(248, 252, 255), -1, 22.0f);
        int danger = featurePrompt.accent;
        drawCircle(canvas, 575.0f, 285.0f, 35.0f, Color.argb(CommonUtils2.clampInt(36, 0, 255), Color.red(danger), Color.green(danger), Color.blue(danger)));
        drawText(this, canvas, "!", 575.0f, 285.0f, 28.0f, darken(danger), true, true, false, 256);
        drawText(this, canvas, featurePrompt.title, 640.0f, 270.0f, 28.0f, PRIMARY_COLOR, true, false, false, 384);
        for (Object next : StringUtils.splitLines(featurePrompt.message, new char[]{'\n'})) {
            int i2 = i + 1;
            if (i >= 0) {
                // Lines are not wrapped. The sixth line lands at 490, and a seventh at 521 comes
                // close to the buttons at 535.
                drawText(this, canvas, (String) next, 545.0f, (((float) i) * 31.0f) + 335.0f, 18.0f, SECONDARY_COLOR, false, false, false, 384);
                i = i2;
            } else {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
        }
        String actionLabel = featurePrompt.positive;
        String cancelLabel = featurePrompt.negative;
        if (cancelLabel != null) {
            drawRoundedPanel(canvas, CommonUtils.rectFor(545.0f, 535.0f, 895.0f, 597.0f, this), -1, Color.rgb(205, 218, 230), 14.0f);
            drawText(this, canvas, cancelLabel, 720.0f, 566.0f, 18.0f, Color.rgb(73, 82, 138), true, true, false, 256);
            drawRoundedPanel(canvas, CommonUtils.rectFor(925.0f, 535.0f, 1325.0f, 597.0f, this), danger, danger, 14.0f);
            drawText(this, canvas, actionLabel, 1125.0f, 566.0f, 18.0f, -1, true, true, false, 256);
            return;
        }
        // The single button is centred at x=935, the middle of the panel: (480+1390)/2.
        drawRoundedPanel(canvas, CommonUtils.rectFor(785.0f, 535.0f, 1085.0f, 597.0f, this), danger, danger, 14.0f);
        drawText(this, canvas, actionLabel, 935.0f, 566.0f, 18.0f, -1, true, true, false, 256);
    }

    /**
     * Body for ordinal 0: a profile summary card, three stats, five entry cards at y 465..555 and
     * the certification row at 660..725. The avatar, the entry cards and the row are the areas
     * onTouchEvent checks for this ordinal. The win/loss and room values are fixed strings; the ID
     * and balance come from AccountWallet.
     */
    public final void drawOverview(Canvas canvas) {
        drawRoundedPanel(canvas, CommonUtils.rectFor(170.0f, 190.0f, 1700.0f, 360.0f, this), Color.rgb(239, 248, 255), Color.rgb(189, 218, 238), 20.0f);
        // avatar may be null, in which case drawAvatar shows the coloured disc with the label.
        drawAvatar(canvas, this.avatar, new RectF(220.0f, 215.0f, 340.0f, 335.0f), "游客", Color.rgb(77, 139, 214));
        drawCircle(canvas, 326.0f, 321.0f, 18.0f, Color.rgb(49, 119, 207));
        drawText(this, canvas, "+", 326.0f, 320.0f, 23.0f, -1, true, true, false, 256);
        drawText(this, canvas, "游客", 380.0f, 250.0f, 30.0f, PRIMARY_COLOR, true, false, false, 384);
        drawText(this, canvas, CommonUtils.concat("ID: ", AccountWallet.balanceText), 380.0f, 292.0f, 18.0f, SECONDARY_COLOR, false, false, false, 384);
        RectF rectF = new RectF(380.0f, 315.0f, 560.0f, 350.0f);
        int rgb = Color.rgb(229, 143, 44);
        drawRoundedPanel(canvas, scaleRect(rectF), -1, rgb, 18.0f);
        drawText(this, canvas, "已实名认证", rectF.centerX(), rectF.centerY(), 16.0f, darken(rgb), true, true, false, 256);
        drawStat(canvas, new RectF(1030.0f, 220.0f, 1230.0f, 330.0f), "鱼豆", AccountWallet.balanceDisplay);
        drawStat(canvas, new RectF(1260.0f, 220.0f, 1460.0f, 330.0f), "战绩", "68 胜 / 12 负");
        drawStat(canvas, new RectF(1490.0f, 220.0f, 1650.0f, 330.0f), "房间", "3");
        drawText(this, canvas, "快捷入口", 190.0f, 425.0f, 22.0f, PRIMARY_COLOR, true, false, false, 384);
        drawEntryCard(canvas, new RectF(190.0f, 465.0f, 490.0f, 555.0f), "鱼豆中心", "余额、充值与消费记录", Color.rgb(49, 119, 207));
        drawEntryCard(canvas, new RectF(520.0f, 465.0f, 820.0f, 555.0f), "用户中心", "玩家、代理与收益管理", Color.rgb(50, 148, 132));
        drawEntryCard(canvas, new RectF(850.0f, 465.0f, 1150.0f, 555.0f), "客服中心", "问题反馈与在线帮助", Color.rgb(224, 139, 47));
        drawEntryCard(canvas, new RectF(1180.0f, 465.0f, 1480.0f, 555.0f), "消息中心", "系统、房间与互动消息", Color.rgb(118, 81, 198));
        drawEntryCard(canvas, new RectF(1510.0f, 465.0f, 1660.0f, 555.0f), "设置", "账户与偏好", Color.rgb(80, 103, 140));
        drawText(this, canvas, "账户安全与认证", 190.0f, 630.0f, 22.0f, PRIMARY_COLOR, true, false, false, 384);
        drawRow(canvas, new RectF(190.0f, 660.0f, 1660.0f, 725.0f), "官方认证状态", "已认证 · 查看认证资料", "›");
    }

    /**
     * Returns at once when there is no editor, so both onDetachedFromWindow and Cancel can call
     * it. Otherwise it hides the keyboard, removes the EditText from whatever parent holds it,
     * clears the editing state and the bounds key, and takes focus back when attached.
     */
    public final void hideNameEditor() {
        View editor = this.nameEditor;
        if (editor == null) {
            return;
        }
        InputMethodManager inputMethodManager;
        Object systemService = getContext().getSystemService("input_method");
        if (systemService instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) systemService;
        } else {
            inputMethodManager = null;
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editor.getWindowToken(), 0);
        }
        ViewParent parent = editor.getParent();
        ViewGroup viewGroup;
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            viewGroup.removeView(editor);
        }
        this.nameEditor = null;
        this.editorBoundsKey = null;
        this.editing = false;
        if (isAttachedToWindow()) {
            requestFocus();
        }
        invalidate();
    }

    /**
     * Trims the text, truncates it to 6 characters, and on an empty result sets an error on the
     * field and returns false. Otherwise it disables the editor, hands the name to
     * AccountWallet.updateNickname with a callback that holds the editor and this view, and
     * returns true. The editor stays on screen, disabled, after this returns.
     */
    public final boolean submitName() {
        EditText editText = this.nameEditor;
        Editable text;
        String raw;
        String trimmed;
        if (editText != null && (text = editText.getText()) != null && (raw = text.toString()) != null) {
            trimmed = StringUtils.trimText(raw).toString();
        } else {
            trimmed = null;
        }
        // A null editor or null text becomes an empty string here and is rejected below.
        String name = StringUtils.truncateText(6, trimmed == null ? "" : trimmed);
        if (name.length() == 0) {
            EditText errorTarget = this.nameEditor;
            if (errorTarget != null) {
                errorTarget.setError("请输入名字");
            }
            return false;
        }
        View nameEditor = this.nameEditor;
        if (nameEditor == null) {
            return false;
        }
        // Disabled while the update runs, so the text cannot change under the request.
        nameEditor.setEnabled(false);
        AccountWallet.updateNickname(getContext(), name, new CallbackSwitch(nameEditor, this, 13));
        return true;
    }

    /**
     * The label sits 25 units and the value 65 units below the rect top, both left-aligned at its
     * left edge. The rect's right and bottom are not used.
     */
    public final void drawStat(Canvas canvas, RectF rectF, String str, String str2) {
        drawText(this, canvas, str, rectF.left, 25.0f + rectF.top, 16.0f, SECONDARY_COLOR, false, false, false, 384);
        drawText(this, canvas, str2, rectF.left, 65.0f + rectF.top, 22.0f, PRIMARY_COLOR, true, false, false, 384);
    }

    /**
     * Example at 190..490 × 465..555, whose centre is 510. With a subtitle, the title is placed at
     * 502 and the subtitle at 530; with an empty subtitle, the title sits at 510. The border uses
     * the accent at alpha 100 and the title its darkened form.
     */
    public final void drawEntryCard(Canvas canvas, RectF rectF, String str, String str2, int i) {
        drawRoundedPanel(canvas, scaleRect(rectF), -1, Color.argb(100, Color.red(i), Color.green(i), Color.blue(i)), 14.0f);
        drawText(this, canvas, str, rectF.left + 22.0f, rectF.centerY() - (str2.length() == 0 ? 0.0f : 8.0f), 19.0f, darken(i), true, false, false, 384);
        if (str2.length() > 0) {
            drawText(this, canvas, str2, rectF.left + 22.0f, rectF.centerY() + 20.0f, 14.0f, SECONDARY_COLOR, false, false, false, 384);
        }
    }

    /**
     * The boolean turns the fill pale blue. The title and body sit 36 and 70 units below the top,
     * and the time is right-aligned 22 units inside the right edge.
     */
    public final void drawNoticeCard(Canvas canvas, RectF rectF, String str, String str2, String str3, boolean z) {
        drawRoundedPanel(canvas, scaleRect(rectF), z ? Color.rgb(239, 248, 255) : -1, Color.rgb(209, 224, 235), 16.0f);
        drawText(this, canvas, str, rectF.left + 24.0f, rectF.top + 36.0f, 20.0f, PRIMARY_COLOR, true, false, false, 384);
        drawText(this, canvas, str2, rectF.left + 24.0f, rectF.top + 70.0f, 16.0f, SECONDARY_COLOR, false, false, false, 384);
        drawText(this, canvas, str3, rectF.right - 22.0f, rectF.top + 36.0f, 15.0f, SECONDARY_COLOR, false, false, true, 128);
    }

    /**
     * Design rect to pixels: each edge becomes offset + value × scale. With scale 1.066 and
     * offsetX 203, a left edge of 190 maps to 203 + 202.5 = 405.5.
     */
    public final RectF scaleRect(RectF rectF) {
        return new RectF(this.offsetX + (rectF.left * this.scale), this.offsetY + (rectF.top * this.scale), this.offsetX + (rectF.right * this.scale), this.offsetY + (rectF.bottom * this.scale));
    }

    /**
     * Clips to the oval so a square bitmap appears round, then draws the bitmap scaled into it. If
     * the bitmap is null or recycled, it draws a filled disc with the label at 42% of the rect
     * height, about 70 units for a 166-unit rect. The 2-pixel-per-scale white ring is drawn after
     * restore so the clip does not cut it.
     */
    public final void drawAvatar(Canvas canvas, Bitmap bitmap, RectF rectF, String str, int i) {
        RectF scaleRect = scaleRect(rectF);
        Path path = new Path();
        path.addOval(scaleRect, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        if (bitmap == null || bitmap.isRecycled()) {
            this.fillPaint.setColor(i);
            canvas.drawOval(scaleRect, this.fillPaint);
            drawText(this, canvas, str, rectF.centerX(), rectF.centerY(), rectF.height() * 0.42f, -1, true, true, false, 256);
        } else {
            canvas.drawBitmap(bitmap, null, scaleRect, this.fillPaint);
        }
        canvas.restore();
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeWidth(this.scale * 2.0f);
        this.fillPaint.setColor(-1);
        canvas.drawOval(scaleRect, this.fillPaint);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Looks up each drawable by resource name and keeps the decoded bitmap in bitmapCache. A
     * stored null reads back like a missing key, so a name with no drawable, or a failed decode,
     * is looked up again on every call.
     */
    public final Bitmap loadDrawable(String str) {
        LinkedHashMap linkedHashMap = this.bitmapCache;
        Object obj = linkedHashMap.get(str);
        if (obj == null) {
            int identifier = getResources().getIdentifier(str, "drawable", getContext().getPackageName());
            if (identifier != 0) {
                obj = BitmapFactory.decodeResource(getResources(), identifier);
            } else {
                obj = null;
            }
            linkedHashMap.put(str, obj);
        }
        return (Bitmap) obj;
    }

    /**
     * Missing drawables are skipped without drawing. The shader is cleared and the colour set to
     * opaque white, so the bitmap is not faded or tinted by what the previous helper left on
     * fillPaint. Filtering smooths the scaling.
     */
    public final void drawImage(Canvas canvas, String str, RectF rectF) {
        Bitmap loadDrawable = loadDrawable(str);
        if (loadDrawable != null) {
            this.fillPaint.setShader(null);
            this.fillPaint.setColor(-1);
            this.fillPaint.setFilterBitmap(true);
            canvas.drawBitmap(loadDrawable, null, scaleRect(rectF), this.fillPaint);
        }
    }

    /**
     * Converts design position and size to pixels. Centred text moves its baseline so the middle
     * of the glyph box sits on y; other text moves its baseline down by a quarter of the negative
     * ascent. Callers pass 384 for left-aligned, 256 for centred and 128 for right-aligned text.
     */
    public static void drawText(LobbyView view, Canvas canvas, String str, float f, float f2, float f3, int i, boolean z, boolean z2, boolean z3, int i2) {
        // Mask bits 0x80 and 0x100 reset the centered and right-aligned flags to false.
        if ((i2 & 0x80) != 0) {
            z2 = false;
        }
        boolean alignRight = (i2 & 0x100) != 0 ? false : z3;
        Paint paint = view.textPaint;
        paint.setTextSize(f3 * view.scale);
        paint.setColor(i);
        paint.setTypeface(Typeface.create("sans-serif", z ? 1 : 0));
        paint.setTextAlign(z2 ? Paint.Align.CENTER : alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float baseY = f2 * view.scale + view.offsetY;
        float ascent = paint.ascent();
        float f4 = z2 ? baseY - (paint.descent() + ascent) / 2.0f : baseY - ascent / 4.0f;
        canvas.drawText(str, f * view.scale + view.offsetX, f4, paint);
    }

    /**
     * Takes a rect already in pixels, from scaleRect or CommonUtils.rectFor, but a radius in
     * design units. It fills with a faint shadow, then strokes the outline at least 1 pixel wide.
     * A stroke colour of 0 is fully transparent, so callers pass 0 for no visible border.
     */
    public final void drawRoundedPanel(Canvas canvas, RectF rectF, int i, int i2, float f) {
        this.fillPaint.setShader(null);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(i);
        this.fillPaint.setShadowLayer(this.scale * 8.0f, 0.0f, this.scale * 2.0f, Color.argb(18, 24, 64, 96));
        canvas.drawRoundRect(rectF, this.scale * f, this.scale * f, this.fillPaint);
        this.fillPaint.clearShadowLayer();
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeWidth(Math.max(1.0f, this.scale));
        this.fillPaint.setColor(i2);
        canvas.drawRoundRect(rectF, this.scale * f, this.scale * f, this.fillPaint);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Stroke width is in design units. The paint style is left as it was, since Canvas.drawLine
     * always strokes.
     */
    public final void drawLine(float f, float f2, float f3, float f4, float f5, int i, Canvas canvas) {
        this.fillPaint.setColor(i);
        this.fillPaint.setStrokeWidth(f5 * this.scale);
        canvas.drawLine(this.offsetX + (f * this.scale), this.offsetY + (f2 * this.scale), this.offsetX + (f3 * this.scale), this.offsetY + (f4 * this.scale), this.fillPaint);
    }

    /**
     * Fills or strokes according to fillPaint's current style and shader, so callers depend on the
     * previous helper having restored FILL and cleared any shader.
     */
    public final void drawCircle(Canvas canvas, float f, float f2, float f3, int i) {
        this.fillPaint.setColor(i);
        canvas.drawCircle(this.offsetX + (this.scale * f), this.offsetY + (this.scale * f2), this.scale * f3, this.fillPaint);
    }

    /**
     * Same layout as drawToggleRow without the switch. The title sits 7 units above centre, the
     * subtitle 300 units in and 10 below, and the trailing text is right-aligned 28 units inside
     * the right edge.
     */
    public final void drawRow(Canvas canvas, RectF rectF, String str, String str2, String str3) {
        drawRoundedPanel(canvas, scaleRect(rectF), -1, Color.rgb(222, 231, 238), 12.0f);
        drawText(this, canvas, str, rectF.left + 22.0f, rectF.centerY() - 7.0f, 18.0f, PRIMARY_COLOR, true, false, false, 384);
        drawText(this, canvas, str2, rectF.left + 300.0f, rectF.centerY() + 10.0f, 15.0f, SECONDARY_COLOR, false, false, false, 384);
        drawText(this, canvas, str3, rectF.right - 28.0f, rectF.centerY(), 20.0f, SECONDARY_COLOR, false, false, true, 128);
    }

    /**
     * The track is 64×32 units and ends 28 units from the right. A row at 190..900 × 220..278
     * gives a track at 808..872 × 233..265. The knob radius is 0.35 of the track height.
     */
    public final void drawToggleRow(Canvas canvas, RectF rectF, String str, String str2, boolean z) {
        drawRoundedPanel(canvas, scaleRect(rectF), -1, Color.rgb(222, 231, 238), 12.0f);
        drawText(this, canvas, str, rectF.left + 22.0f, rectF.centerY() - 7.0f, 18.0f, PRIMARY_COLOR, true, false, false, 384);
        drawText(this, canvas, str2, rectF.left + 300.0f, rectF.centerY() + 10.0f, 15.0f, SECONDARY_COLOR, false, false, false, 384);
        RectF track = scaleRect(new RectF(rectF.right - 92.0f, rectF.centerY() - 16.0f, rectF.right - 28.0f, rectF.centerY() + 16.0f));
        Paint paint = this.fillPaint;
        int red;
        int green;
        if (z) {
            red = 49;
            green = 119;
        } else {
            red = 186;
            green = 198;
        }
        paint.setColor(Color.rgb(red, green, 207));
        canvas.drawRoundRect(track, track.height() / 2.0f, track.height() / 2.0f, paint);
        paint.setColor(-1);
        // The knob sits at the right end when the switch is on.
        canvas.drawCircle(z ? track.right - track.height() / 2.0f : track.left + track.height() / 2.0f, track.centerY(), track.height() * 0.35f, paint);
    }

    /**
     * Positions nameEditor over the card's name area, 267..484 × 134..184, using margins inside
     * the parent FrameLayout. The margins are the same pixel values onDraw uses, so this view and
     * that parent must share an origin.
     */
    public final void updateEditorLayout() {
        EditText editor = this.nameEditor;
        if (editor == null) {
            return;
        }
        RectF rectFor = CommonUtils.rectFor(267.0f, 134.0f, 484.0f, 184.0f, this);
        // The pixel bounds, truncated to ints, form the key. onDraw calls this on every frame
        // while editing, and setting layout params requests a new layout, so work is done only
        // when the key changes, as after a resize or a scale change.
        String str = ((int) rectFor.left) + ":" + ((int) rectFor.top) + ":" + ((int) rectFor.width()) + ":" + ((int) rectFor.height());
        if (GameUtils.valuesEqual(this.editorBoundsKey, str)) {
            return;
        }
        // 8388659 is Gravity.TOP | Gravity.START, so the margins count from the parent's top-left
        // corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) rectFor.width(), (int) rectFor.height(), 8388659);
        layoutParams.leftMargin = (int) rectFor.left;
        layoutParams.topMargin = (int) rectFor.top;
        editor.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(this.scale * 11.0f);
        gradientDrawable.setColor(Color.argb(232, 255, 255, 255));
        gradientDrawable.setStroke(Math.max(1, (int) (this.scale * 1.5f)), Color.rgb(91, 191, 224));
        editor.setBackground(gradientDrawable);
        editor.setPadding((int) (this.scale * 10.0f), 0, (int) (this.scale * 10.0f), 0);
        // Text size is in raw pixels (unit 0) at 30 design units, slightly smaller than the 34
        // used for the painted name.
        editor.setTextSize(0, this.scale * 30.0f);
        this.editorBoundsKey = str;
    }

    /**
     * Returns the current page's accent colour at the given alpha. Ordinals 1, 7 and 8 are orange,
     * 2 and 4 blue, 6 purple, and every other ordinal violet. Unlike the switches in onDraw, it
     * has no throwing default.
     */
    public final int pageColor(int alpha) {
        int ordinal = this.page.ordinal();
        int rgb;
        if (ordinal != 1) {
            if (ordinal == 2 || ordinal == 4) {
                rgb = Color.rgb(49, 119, 207);
            } else if (ordinal == 6) {
                rgb = Color.rgb(118, 81, 198);
            } else if (ordinal != 7 && ordinal != 8) {
                rgb = Color.rgb(88, 69, 220);
            } else {
                rgb = Color.rgb(224, 139, 47);
            }
        } else {
            rgb = Color.rgb(224, 139, 47);
        }
        return Color.argb(CommonUtils2.clampInt(alpha, 0, 255), Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    /**
     * Sends OpenPageRequest with a null pick source. It does nothing when no listener is set.
     */
    public final void navigateTo(MenuSection lobbyPage) {
        LobbyListener lobbyListener = this.listener;
        if (lobbyListener != null) {
            ((MainActivity) lobbyListener).onAction(new OpenPageRequest(lobbyPage, null));
        }
    }

    /**
     * Maps a pixel point to profile tab 0..3, or to null outside the strip, using the last frame's
     * scale and offsets. Design x 600 gives (600−27)/256.5 = 2.23, which is tab 2. The right edge
     * 1053 gives exactly 4 before clampInt with bounds 0 and 3.
     */
    public final Integer hitTestTab(float f, float f2) {
        Integer valueOf;
        float f3 = (f - this.offsetX) / this.scale;
        float f4 = (f2 - this.offsetY) / this.scale;
        if (27.0f <= f3 && f3 <= 1053.0f && 317.0f <= f4 && f4 <= 471.0f) {
            valueOf = Integer.valueOf(CommonUtils2.clampInt((int) ((f3 - 27.0f) / 256.5f), 0, 3));
        } else {
            valueOf = null;
        }
        return valueOf;
    }

    /**
     * A null index stands for the current selectedIndex. Nothing happens when both are null, or
     * when that tab is already animating in the requested direction. Otherwise it cancels any
     * running animation and animates animProgress from its current value to 1 over 85 ms or to 0
     * over 150 ms, with deceleration. selectedIndex moves to the new tab at once, so a switch
     * mid-animation continues from the old tab's depth.
     */
    public final void animateSelection(Integer num, boolean z) {
        if (num == null && this.selectedIndex == null) {
            return;
        }
        if (num == null && (num = this.selectedIndex) == null) {
            return;
        }
        int intValue = num.intValue();
        Integer num2 = this.selectedIndex;
        if (num2 != null && num2.intValue() == intValue && this.highlighted == z) {
            return;
        }
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.selectedIndex = Integer.valueOf(intValue);
        this.highlighted = z;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(this.animProgress, z ? 1.0f : 0.0f);
        ofFloat.setDuration(z ? 85L : 150L);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addUpdateListener(new SwitchedUpdateListener(1, this));
        ofFloat.addListener(new AnimationStateListener(this, z));
        this.animator = ofFloat;
        ofFloat.start();
    }

    /**
     * Scales each channel by 0.65, truncates, and returns an opaque colour, dropping the input's
     * alpha. For example, (224, 139, 47) becomes (145, 90, 30).
     */
    public static int darken(int i) {
        return Color.rgb((int) (((float) Color.red(i)) * 0.65f), (int) (((float) Color.green(i)) * 0.65f), (int) (((float) Color.blue(i)) * 0.65f));
    }
}
