/*
 * Shows a disband-room vote as a dimmed full-screen overlay around a centred card: a header image
 * chosen by game type, one column per seat with avatar, agree mark and status word, a countdown
 * and two buttons. The constructor derives the seats from sorted club players or from the local
 * player plus robots, lays them out, and ends with refreshState, which repaints from the agreed
 * array. Attaching sets a 300-second deadline that updateCountdown checks each second and starts
 * per-mode actions; detaching cancels every posted task. At the deadline a club host submits
 * agreement; anyone else gets the timeout callback.
 */
package app.lobby;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;
import com.obnevio.chesslobby.online.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 解散房间确认弹窗：显示各玩家的同意状态，并带有五分钟倒计时。
 */
public final class RoomDisbandDialog extends FrameLayout {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Appears in the subtitle and is passed with the game type and a seat index to
     * RobotProfiles.getRobotPlayer, whose result supplies each robot seat's nickname and avatar
     * index.
     */
    public final String roomId;
    public final List clubPlayers;     //房间用户（多人房）
    /**
     * Compared with each club player's accountId in getLocalIndex to find the local seat.
     */
    public final String localPlayerId;
    public final String gameTitle;
    public final boolean host;         //房间房主
    /**
     * Only selects the second button's label: 取消申请 for the initiator, 拒绝并关闭 otherwise.
     */
    public final boolean initiator;    //房间申请者
    public final ActionHandler2 callback;  //关闭回调
    /**
     * Called from updateCountdown when the deadline is reached, except for a club host, who
     * submits agreement instead.
     */
    public final ValueProvider timeoutCallback;    //超时回调
    public final boolean clubMode;
    public final GameType gameType;
    public final int seatCount;
    /**
     * One flag per seat, indexed like agreeMarks and verbViews; all start false, and refreshState
     * derives every mark, status word and the status line from them.
     */
    public final boolean[] agreed;
    public final TextView[] agreeMarks;
    public final TextView[] verbViews;    //状态词（"已同意"/"等待确认"）
    public final TextView statusView;
    public final TextView countdownView;
    public final TextView applyButton;
    public final FrameLayout card;
    public final int textColor;
    public final int mutedColor;
    public final int accentColor;
    public final int dialogHeight;
    public final Typeface typeface;

    /**
     * True from attach until detach or a close; updateCountdown and submitAgreement do nothing
     * while it is false.
     */
    public boolean active;
    /**
     * Set by the first submitAgreement while active; after that, further calls only touch
     * pendingDisband.
     */
    public boolean disbandRequested;
    /**
     * Records that a TRUE agreement arrived while an earlier request was still in flight.
     */
    public boolean pendingDisband;
    /**
     * Deadline in epoch seconds, set to now plus 300 on each attach.
     */
    public long disbandUntil;
    /**
     * The tick currently posted by updateCountdown, kept so detach can remove it.
     */
    public LayoutRunnable disbandCountdownTask;
    /**
     * Every runnable posted through postTask; on detach each one is removed from the view's queue
     * and the list is cleared.
     */
    public final ArrayList delayedTasks = new ArrayList();

    /**
     * Unscaled card width in pixels; every x position below is laid out against it, and
     * onSizeChanged scales the whole card.
     */
    private final static int DIALOG_WIDTH = 560;
    public boolean shown;
    /** True while the dialog is attached; vote answers that arrive after it closed are dropped. */
    public boolean attached;

    /**
     * roomId, clubPlayers and the title are null-checked before any field is set; clubPlayersParam
     * must be non-null even outside club mode, where it is then ignored.
     */
    public RoomDisbandDialog(MainActivity activityParam, String roomIdParam, Bitmap ownerBitmapParam,
                             List clubPlayersParam, String localPlayerIdParam, String gameTypeParam,
                             boolean clubModeParam, boolean isHost, boolean isInitiator,
                             ValueProvider agreeClubDisbandCallback, ValueProvider timeoutCallbackParam) {
        super(activityParam);
        GameUtils.checkParameterNotNull(roomIdParam, "roomId");
        GameUtils.checkParameterNotNull(clubPlayersParam, "clubPlayers");
        GameUtils.checkParameterNotNull(gameTypeParam, "gameTitle");

        this.roomId = roomIdParam;
        this.localPlayerId = localPlayerIdParam;
        this.gameTitle = gameTypeParam;
        this.host = isHost;
        this.initiator = isInitiator;
        this.callback = (ActionHandler2) agreeClubDisbandCallback;
        this.timeoutCallback = timeoutCallbackParam;
        this.clubMode = clubModeParam;
        GameType gameTypeValue;
        // Any title other than the three listed becomes BOMB, which gives a robot room four seats
        // instead of two.
        switch (gameTypeParam) {
            case "放炮罚":
                gameTypeValue = GameType.WORD_CARDS;
                break;
            case "跑得快":
                gameTypeValue = GameType.RUN_FAST;
                break;
            case "红中麻将":
                gameTypeValue = GameType.MAHJONG;
                break;
            default:
                gameTypeValue = GameType.BOMB;
                break;
        }
        this.gameType = gameTypeValue;
        // Club mode keeps the players ordered by CardSortComparator(29), and that order is the
        // seat index used by every array and loop below; outside club mode the field stays null.
        this.clubPlayers = clubModeParam ? CollectionHelper.sortedWith(clubPlayersParam, new CardSortComparator(29)) : null;
        // For example, three club players give 3 seats, 跑得快 outside club mode gives 2, and an
        // unknown title maps to BOMB and gives 4; an empty club list gives 0.
        this.seatCount = this.clubPlayers != null ? this.clubPlayers.size() : this.gameType == GameType.BOMB ? 4 : 2;
        this.agreed = new boolean[seatCount];

        this.statusView = new TextView(activityParam);
        this.countdownView = new TextView(activityParam);   //倒计时 05:00
        TextView[] verbViewArray = new TextView[seatCount];
        // Each slot is later overwritten by the label that the per-seat loop adds to the layout.
        for (int i = 0; i < seatCount; i++) {
            verbViewArray[i] = new TextView(activityParam);
        }
        this.verbViews = verbViewArray;
        TextView[] markArray = new TextView[seatCount];
        for (int i = 0; i < seatCount; i++) {
            markArray[i] = new TextView(activityParam);
        }
        this.agreeMarks = markArray;

        this.shown = true;
        this.applyButton = new TextView(activityParam);     //同意解散按钮

        this.textColor = Color.rgb(8, 57, 85);
        this.mutedColor = Color.rgb(78, 130, 149);
        this.accentColor = Color.rgb(16, 149, 165);
        this.dialogHeight = 350;

        FrameLayout cardLayout = new FrameLayout(activityParam);
        // -1 is opaque white, so the card fades from white at the top-left to a pale teal at the
        // bottom-right.
        GradientDrawable cardBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{-1, Color.rgb(235, 250, 249)});
        cardBackground.setCornerRadius(18.0f);
        cardBackground.setStroke(1, Color.rgb(183, 212, 213));
        cardLayout.setBackground(cardBackground);
        GradientDrawable cardBorder = new GradientDrawable();
        cardBorder.setColor(0);
        cardBorder.setCornerRadius(18.0f);
        cardBorder.setStroke(1, Color.rgb(183, 212, 213));
        // The same stroke is also set as the foreground because a FrameLayout draws its foreground
        // above its children, so the header image cannot hide the border; clipToOutline trims the
        // children to the rounded corners.
        cardLayout.setForeground(cardBorder);
        cardLayout.setClipToOutline(true);
        cardLayout.setElevation(12.0f);
        this.card = cardLayout;
        // Below API 28 the fallback is sans-serif in style 1, which is Typeface.BOLD.
        this.typeface = Build.VERSION.SDK_INT >= 28 ? TypefaceApi28.create(Typeface.DEFAULT)
                : Typeface.create("sans-serif", 1);

        // A clickable full-screen root consumes taps on the dimmed area, so views behind the
        // dialog receive none; 0x4d000000 is black at alpha 0x4d.
        setClickable(true);
        setBackgroundColor(0x4d000000);
        card.setClickable(true);
        // The card is added at a fixed 560 by 350 pixels and is only resized through the scale set
        // in onSizeChanged.
        addView(card, new FrameLayout.LayoutParams(DIALOG_WIDTH, dialogHeight));

        View headerImage = new View(activityParam);
        LinkedHashMap dissolveImages = DissolveImages.cache;
        Bitmap ownerPreviewBitmap = DissolveImages.getBitmap(activityParam, this.gameType);
        Resources resources = headerImage.getResources();
        headerImage.setBackground(new BitmapDrawable(resources, ownerPreviewBitmap));
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the decorative header.
        headerImage.setImportantForAccessibility(2);
        // addPositioned places the view in the card, not in this root, using unscaled card
        // coordinates.
        addPositioned(this, headerImage, 0, 0, DIALOG_WIDTH, 100);

        // 左边标题+游戏类型+房间号+人数
        TextView titleLabel = createLabel(activityParam, "解散房间", 24.0f, -1, true);
        titleLabel.setGravity(16);
        addPositioned(this, titleLabel, 24, 19, 290, 32);

        TextView subtitleLabel = createLabel(activityParam,
                this.gameTitle + " · 房间 " + this.roomId + " · " + this.seatCount + " 人",
                12.0f, Color.rgb(225, 236, 239), false);
        subtitleLabel.setGravity(16);
        addPositioned(this, subtitleLabel, 24, 57, 302, 20);

        // 房间解散倒计时
        countdownView.setText("05:00");
        countdownView.setTypeface(Typeface.create("sans-serif-medium", 0));
        // Unit 0 is COMPLEX_UNIT_PX, so text sizes are raw card pixels and scale with the card.
        countdownView.setTextSize(0, 24.0f);
        countdownView.setTextColor(-1);
        countdownView.setGravity(17);
        countdownView.setIncludeFontPadding(false);
        addPositioned(this, countdownView, 442, 25, 94, 32);

        TextView countdownLabel = createLabel(activityParam, "倒计时",
                10.0f, Color.rgb(225, 236, 239), false);
        addPositioned(this, countdownLabel, 442, 59, 94, 17);

        List playerNames;
        // Each name must land at the same index as its seat, because the avatar loop reads
        // playerNames by seat index.
        if (this.clubMode) {            // 多人房
            Iterable clubPlayers = this.clubPlayers;
            GameUtils.requireNotNull(clubPlayers);
            int clubPlayerCount = IterableHelper.sizeOf(clubPlayers);
            ArrayList playerNameList = new ArrayList(clubPlayerCount);
            Iterator iterator = clubPlayers.iterator();

            while (iterator.hasNext()) {
                ClubPlayerSnapshot playerSnapshot = (ClubPlayerSnapshot) iterator.next();
                playerNameList.add(CommonUtils2.shortenName(playerSnapshot.name));
            }

            playerNames = playerNameList;
        } else {
            //人机房
            List playerNameList = CommonUtils2.singletonListOf("我方");
            IndexRange internalRange = CommonUtils2.rangeUntil(1, this.seatCount);
            int rangeCount = IterableHelper.sizeOf(internalRange);
            ArrayList rangeNameList = new ArrayList(rangeCount);

            Iterator rangeIterator = internalRange.iterator();
            while (((IntRangeIterator) rangeIterator).hasNext) {
                int index = ((IntRangeIterator) rangeIterator).nextInt();
                LinkedHashMap avatarPicks = RobotProfiles.avatarPicks;
                RobotIdentity robotPlayer = RobotProfiles.getRobotPlayer(this.gameType,
                        this.roomId, index);
                rangeNameList.add(CommonUtils2.shortenName(robotPlayer.nickname));
            }
            playerNames = CollectionHelper.plus(playerNameList, rangeNameList);
        }

        int playerCount = this.seatCount;
        int avatarWidth = 110;
        int avatarSpacing = 16;
        // Centres the row of 110-pixel columns with 16-pixel gaps: for 4 seats (560 - 440 - 48) /
        // 2 = 36, and for 2 seats (560 - 220 - 16) / 2 = 162.
        int gridMargin = (DIALOG_WIDTH - playerCount * avatarWidth - (playerCount - 1) * avatarSpacing) / 2;

        int playerIndex;
        for (playerIndex = 0; playerIndex < playerCount; ++playerIndex) {
            FrameLayout avatarContainer = new FrameLayout(activityParam);
            // Column x is gridMargin plus 126 per seat, so 4 seats start at 36, 162, 288 and 414.
            addPositioned(this, avatarContainer, gridMargin + playerIndex * (avatarWidth + avatarSpacing),
                    116, avatarWidth, 124);
            // Outside club mode this is always seat 0; in club mode getLocalIndex may return -1,
            // and then no seat is treated as local.
            boolean isLocalPlayer = playerIndex == this.getLocalIndex();
            ClubPlayerSnapshot clubPlayerSnapshot = null;
            if (this.clubPlayers != null) {
                List clubPlayerList = this.clubPlayers;
                clubPlayerSnapshot = (ClubPlayerSnapshot) CollectionHelper.getOrNull(playerIndex, clubPlayerList);
            }

            Bitmap avatarBitmap;
            // The local avatar is taken from the passed-in bitmap, then cached bytes, then
            // the avatar store, then the lobby_avatar drawable, in that order.
            if (isLocalPlayer) {
                // With no passed bitmap and no club snapshot, as in a robot room, the chain goes
                // straight to the lobby_avatar drawable.
                if (ownerBitmapParam == null) {
                    if (clubPlayerSnapshot != null) {
                        SynchronizedLazy lazyMutex = ClubRoomManager.sharedStore;
                        String avatarCacheKey = clubPlayerSnapshot.avatarId;
                        byte[] cachedBytes = GameUtils.getCachedBytes(avatarCacheKey);
                        Bitmap cachedBitmap = null;
                        if (cachedBytes != null) {
                            cachedBitmap = BitmapFactory.decodeByteArray(cachedBytes, 0, cachedBytes.length);
                        }

                        if (cachedBitmap != null) {
                            avatarBitmap = cachedBitmap;
                        } else {
                            DataHolder clubStore = new DataHolder(activityParam, avatarCacheKey);
                            avatarBitmap = clubStore.loadAvatarBitmap();
                        }
                    } else {
                        avatarBitmap = null;
                    }

                    Bitmap decodedPlaceholder = avatarBitmap;
                    if (decodedPlaceholder == null) {
                        Resources rest = this.getResources();
                        decodedPlaceholder = BitmapFactory.decodeResource(rest, R.drawable.lobby_avatar);
                    }
                    avatarBitmap = decodedPlaceholder;
                } else {
                    avatarBitmap = ownerBitmapParam;
                }
            } else if (clubPlayerSnapshot != null) {
                // Other club players load their avatar through LobbyUtils by avatarId.
                AssetProvider assetProvider = new AssetProvider(activityParam, 0);
                avatarBitmap = LobbyUtils.loadAvatarBitmap(activityParam,
                        clubPlayerSnapshot.avatarId, assetProvider);
            } else {
                LinkedHashMap localAvatarPicks = RobotProfiles.avatarPicks;
                RobotIdentity robotIdentity = RobotProfiles.getRobotPlayer(this.gameType,
                        this.roomId, playerIndex);
                String resourceName = RobotProfiles.avatarResourceName(robotIdentity.avatarIndex);
                Resources localResources = this.getResources();
                // getIdentifier returns 0 when no drawable of that name exists; the bitmap then
                // stays null, and setImageBitmap below shows only the round background.
                int resourceId = localResources.getIdentifier(resourceName,
                        "drawable", activityParam.getPackageName());

                Bitmap robotBitmap = null;
                if (resourceId != 0) {
                    Resources decodeResources = this.getResources();
                    robotBitmap = BitmapFactory.decodeResource(decodeResources, resourceId);
                }
                avatarBitmap = robotBitmap;
            }

            ImageView avatarImageView = new ImageView(activityParam);
            avatarImageView.setImageBitmap(avatarBitmap);
            avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GradientDrawable avatarBackground = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, which, together with clipToOutline, makes the
            // avatar a circle.
            avatarBackground.setShape(1);
            avatarBackground.setColor(Color.rgb(235, 250, 249));
            avatarImageView.setBackground(avatarBackground);
            GradientDrawable avatarBorder = new GradientDrawable();
            avatarBorder.setShape(1);
            avatarBorder.setColor(0);

            int borderColor = Color.rgb(183, 212, 213);
            // The local seat's ring uses the accent colour; all other seats keep the grey-teal
            // stroke.
            if (isLocalPlayer) {
                borderColor = accentColor;
            }

            avatarBorder.setStroke(1, borderColor);
            avatarImageView.setForeground(avatarBorder);
            avatarImageView.setClipToOutline(true);
            // For example, the local robot-room seat reads 本人头像：我方.
            String avatarContentDescription = isLocalPlayer ? "本人头像：" : "玩家头像：";
            Object playerName = playerNames.get(playerIndex);
            avatarImageView.setContentDescription(avatarContentDescription + playerName);
            FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams(64, 64);
            avatarLayoutParams.leftMargin = 23;
            avatarLayoutParams.topMargin = 3;
            avatarContainer.addView(avatarImageView, avatarLayoutParams);
            // This mark starts visible, but refreshState at the end of the constructor hides it
            // for every seat that has not agreed.
            TextView agreeMark = createLabel(activityParam, "✓", 12.0f, -1, true);
            GradientDrawable markBackground = new GradientDrawable();
            markBackground.setShape(1);
            markBackground.setColor(this.accentColor);
            markBackground.setStroke(2, -1);
            agreeMark.setBackground(markBackground);
            agreeMark.setImportantForAccessibility(2);

            // The arrays are filled here, so refreshState, which indexes them, may only run after
            // this loop.
            this.agreeMarks[playerIndex] = agreeMark;
            TextView agreeMarkForLayout = this.agreeMarks[playerIndex];
            FrameLayout.LayoutParams markLayoutParams = new FrameLayout.LayoutParams(20, 20);
            markLayoutParams.leftMargin = 70;
            markLayoutParams.topMargin = 47;
            avatarContainer.addView(agreeMarkForLayout, markLayoutParams);
            Object displayName = playerNames.get(playerIndex);
            TextView nameLabel = createLabel(activityParam, (String) displayName, 16.0f,
                    this.textColor, true);
            // -1 is MATCH_PARENT, so the name and the status word span the 110-pixel column and
            // are centred in it.
            FrameLayout.LayoutParams nameLayoutParams = new FrameLayout.LayoutParams(-1, 24);
            nameLayoutParams.topMargin = 73;
            avatarContainer.addView(nameLabel, nameLayoutParams);
            TextView verbView = createLabel(activityParam, "等待确认", 14.0f, this.mutedColor, false);
            this.verbViews[playerIndex] = verbView;
            TextView verbViewForLayout = this.verbViews[playerIndex];
            FrameLayout.LayoutParams verbLayoutParams = new FrameLayout.LayoutParams(-1, 22);
            verbLayoutParams.topMargin = 99;
            avatarContainer.addView(verbViewForLayout, verbLayoutParams);
        }

        // 状态提示
        statusView.setTypeface(Typeface.create("sans-serif-medium", 0));
        statusView.setTextSize(0, 12.0f);
        statusView.setTextColor(this.mutedColor);
        statusView.setGravity(17);
        statusView.setIncludeFontPadding(false);
        statusView.setSingleLine();
        statusView.setEllipsize(TextUtils.TruncateAt.END);
        addPositioned(this, statusView, 24, 254, 512, 20);

        // 同意解散按钮
        TextView applyButton = this.applyButton;
        applyButton.setText("同意解散");
        applyButton.setTypeface(this.typeface);
        applyButton.setTextSize(0, 16.0f);
        applyButton.setTextColor(this.textColor);
        applyButton.setGravity(17);
        applyButton.setIncludeFontPadding(false);
        // refreshState replaces this background with a fresh one each time it runs.
        applyButton.setBackground(createButtonBackground(true));
        applyButton.setClickable(true);
        applyButton.setFocusable(true);
        applyButton.setOnClickListener(new ToggleClickListener2(this, 0));
        // y = 350 - 62 = 288, so the 44-pixel button ends 18 pixels above the card's bottom edge.
        addPositioned(this, this.applyButton, 24, this.dialogHeight - 62, 250, 44);

        // 取消申请 / 拒绝并关闭 按钮
        TextView waitButton = createLabel(activityParam,
                this.initiator ? "取消申请" : "拒绝并关闭",
                16.0f, this.textColor, true);
        waitButton.setTypeface(this.typeface);
        waitButton.setBackground(createButtonBackground(false));
        waitButton.setClickable(true);
        waitButton.setFocusable(true);
        waitButton.setOnClickListener(new ToggleClickListener2(this, 1));
        // x = 24 + 250 + 12, leaving a 12-pixel gap after the first button.
        addPositioned(this, waitButton, 286, this.dialogHeight - 62, 250, 44);

        // Every robot-room player and each club member other than the host start agreed; only the
        // club host starts undecided, which is the only case in which refreshState enables the
        // agree button. The bounds check skips the -1 that getLocalIndex can return.
        if (!this.clubMode || !this.host) {
            int seatTotal = this.agreed.length;
            int localIndex = this.getLocalIndex();
            if (localIndex >= 0 && localIndex < seatTotal) {
                this.agreed[this.getLocalIndex()] = true;
            }
        }
        // Paints the initial marks, button and status line from the flags set above.
        this.refreshState();
    }

    /**
     * Margins are in unscaled card pixels; onSizeChanged scales the card as a whole, so its
     * children need no per-size layout.
     */
    public static final void addPositioned(RoomDisbandDialog dialog, View view, int x, int y, int width, int height) {
        ViewGroup viewGroup = dialog.card;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        viewGroup.addView(view, params);
    }

    /**
     * Every label is single-line, centred and ellipsized at the end; bold uses sans-serif-medium
     * rather than a bold style, and the size is in pixels.
     */
    public static final TextView createLabel(MainActivity context, String text, float textSize, int color,
                                             boolean isBold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(0, textSize);
        view.setTextColor(color);
        view.setTypeface(Typeface.create(isBold ? "sans-serif-medium" : "sans-serif", 0));
        view.setGravity(17);
        view.setIncludeFontPadding(false);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /**
     * Primary buttons get a teal gradient, and secondary ones fade from white to near-white; both
     * share the 10-pixel radius and the 1-pixel stroke.
     */
    public static GradientDrawable createButtonBackground(boolean isPrimary) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
        int backgroundStartColor = isPrimary ? Color.rgb(224, 241, 239) : -1;
        int backgroundEndColor = isPrimary ? Color.rgb(204, 229, 227) : Color.rgb(245, 250, 249);
        int[] backgroundColors = new int[]{backgroundStartColor, backgroundEndColor};

        GradientDrawable background = new GradientDrawable(orientation, backgroundColors);
        float cornerRadius = 10f;
        background.setCornerRadius(cornerRadius);
        int strokeWidth = 1;
        int color = Color.rgb(180, 208, 207);
        background.setStroke(strokeWidth, color);
        return background;
    }

    //计算本人 index，是哪个座位
    private final int getLocalIndex() {
        // Club mode returns the index of the first player whose accountId equals localPlayerId;
        // failing that, the index of the first player with seat 0; failing both, -1. Outside club
        // mode the local player is always seat 0. For players A, B, C with local B, the result is
        // 1; with no match and C.seat == 0, it is 2.
        if (this.clubMode) {
            List clubPlayers = this.clubPlayers;
            GameUtils.requireNotNull(clubPlayers);
            Iterator iterator = clubPlayers.iterator();

            int playerIndex = 0;
            while (true) {
                boolean enabled = iterator.hasNext();
                // An exhausted iterator means no match, which -1 signals to the fallback below.
                if (!enabled) {
                    playerIndex = -1;
                    break;
                }
                ClubPlayerSnapshot aClubPlayer = (ClubPlayerSnapshot) iterator.next();
                if (GameUtils.valuesEqual(aClubPlayer.accountId, this.localPlayerId)) {
                    break;
                }
                playerIndex++;
            }

            if (0 <= playerIndex) {
                return playerIndex;
            } else {
                GameUtils.requireNotNull(clubPlayers);
                int foundIndex = 0;
                for (Iterator playerIterator = clubPlayers.iterator(); playerIterator.hasNext(); foundIndex++) {
                    ClubPlayerSnapshot player = (ClubPlayerSnapshot) playerIterator.next();
                    if (player.seat == 0) return foundIndex;
                }
                return -1;
            }
        } else {
            return 0;
        }
    }

    // 停止倒计时并触发关闭回调
    public final void disband() {
        ActionHandler2 disbandCallback = this.callback;
        // Both branches clear active before calling the callback, so the next countdown tick
        // neither updates nor re-posts, and later submitAgreement calls are ignored; only the club
        // host also enqueues an ExecuteGameAction on the default state afterwards.
        if (this.clubMode && this.host) {
            this.active = false;
            ((ValueProvider) disbandCallback).getValue();
            SynchronizedLazy lazyMutex = ClubRoomManager.sharedStore;
            GameUtils.getDefaultState().enqueue(new ExecuteGameAction(this, 0), new StateMapper(20));
        } else {
            this.active = false;
            ((ValueProvider) disbandCallback).getValue();
        }
    }

    // 提交同意；已有请求进行中时只记下待处理的解散
    public final void submitAgreement(Boolean isDisband) {
        // Calls outside the active window are dropped. The first call starts one enqueued request
        // built from two AgreedUsersContinuation objects given the same Holder; calls that arrive
        // while disbandRequested is set only record a TRUE vote in pendingDisband.
        if (this.active) {
            // 已申请解散
            if (this.disbandRequested) {
                // Null, as passed by the host on attach, and FALSE are not remembered here.
                if (GameUtils.valuesEqual(isDisband, Boolean.TRUE)) {
                    this.pendingDisband = true;
                }
            } else {
                this.disbandRequested = true;
                Holder localAgreements = new Holder();
                SynchronizedLazy lazyMutex = ClubRoomManager.sharedStore;
                GameUtils.getDefaultState().enqueue(new AgreedUsersContinuation(localAgreements, isDisband, this),
                        new AgreedUsersContinuation(this, localAgreements, isDisband));
            }
        }
    }

    //延迟任务，分离时统一移除
    public final void postTask(long delayMillis, ValueProvider block) {
        // Each task is recorded before it is posted, so onDetachedFromWindow can remove it even if
        // it has not run yet.
        UiTask2 task = new UiTask2(this, block, 10);
        this.delayedTasks.add(task);
        this.postDelayed(task, delayMillis);
    }

    // 房间解散倒计时
    public final void updateCountdown() {
        if (this.active) {
            // Remaining whole seconds, clamped at 0; right after attach this is 300 and shows
            // 05:00, and 75 would show 01:15.
            long remaining = CommonUtils2.maxLong(this.disbandUntil - System.currentTimeMillis() / 1000L, 0L);  //剩余秒数
            TextView countdown = this.countdownView;
            long countdownMinutes = remaining / 60L;     //房间倒计时分钟数
            long countdownSeconds = remaining % 60L;     //房间倒计时秒数
            Object[] formatArgs = new Object[]{countdownMinutes, countdownSeconds};
            // Locale.ROOT keeps ASCII digits whatever the device locale.
            String formattedCountdown = String.format(Locale.ROOT,
                               "%02d:%02d", Arrays.copyOf(formatArgs, formatArgs.length));
            countdown.setText(formattedCountdown);
            if (remaining <= 15L) {                 //房间等待解散时间 不超过15秒 更新房间解散倒计时颜色
                int countdownWarningColor = Color.rgb(255, 218, 184);
                countdown.setTextColor(countdownWarningColor);
            } else {
                countdown.setTextColor(-1);              //房间等待解散时间 大于15秒 房间解散倒计时颜色为白色
            }

            // Reaching 0 posts no further tick, so the countdown ends here in both branches.
            if (remaining == 0L) {          //房间倒计时为0: 自动确认 或者 直接关闭
                if (this.clubMode && this.host) {
                    // Autoboxed to Boolean.TRUE, so if a request is already in flight, this
                    // becomes pendingDisband rather than a second request.
                    this.submitAgreement(true);
                } else {
                    this.active = false;
                    this.timeoutCallback.getValue();
                }
            } else {
                // The new tick replaces the stored one, so detach always removes the latest
                // pending tick.
                LayoutRunnable countdownTask = new LayoutRunnable(10, this);
                this.disbandCountdownTask = countdownTask;
                this.postDelayed(countdownTask, 1000L);       //房间解散倒计时回调
            }

        }
    }

    //刷新视图
    public final void refreshState() {
        // For each seat the ✓ mark, the status word and its colour follow agreed[i]; then the
        // agree button and the status line are derived from the local seat's flag and the total
        // count.
        boolean[] agreedFlags = this.agreed;
        int seatTotal = agreedFlags.length;
        int index = 0;

        String statusText;       //每个人下方的状态词：已同意 / 等待确认
        boolean seatAgreed;      //每个人头像右上角 ✓ 标记是否可见
        for (int i = 0; i < seatTotal; ++i) {
            seatAgreed = agreedFlags[i];
            int nextIndex = index + 1;
            TextView agreeMark = this.agreeMarks[index];   // 每个人头像右上角 ✓ 标记的可见性
            int visibility;
            if (seatAgreed) {
                // 0 is VISIBLE and 4 is INVISIBLE, which hides the mark but keeps its space, so
                // the column layout never shifts.
                visibility = 0;
            } else {
                visibility = 4;
            }

            agreeMark.setVisibility(visibility);
            TextView[] verbs = this.verbViews;     //状态词（“已同意”/“等待确认”）
            TextView verbView = verbs[index];
            if (seatAgreed) {
                statusText = "已同意";
            } else {
                statusText = "等待确认";
            }
            verbView.setText(statusText);
            int finalColor;
            if (seatAgreed) {
                finalColor = this.accentColor;
            } else {
                finalColor = this.mutedColor;
            }
            verbs[index].setTextColor(finalColor);

            index = nextIndex;
        }

        boolean buttonEnabled = false;
        int agreedLength = this.agreed.length;
        int localIndex = this.getLocalIndex();
        boolean localAgreed;
        // getLocalIndex can return -1 in club mode, which counts as not agreed.
        if (0 <= localIndex && localIndex < agreedLength) {
            localAgreed = this.agreed[this.getLocalIndex()];
        } else {
            localAgreed = false;
        }

        // Only a club host who has not yet agreed gets an enabled button; everyone else sees it
        // disabled, and once the local seat has agreed it reads 已同意 at 0.6 alpha.
        if (!localAgreed && this.clubMode && this.host) {
            buttonEnabled = true;
        }

        TextView applyButtonView = this.applyButton;
        applyButtonView.setEnabled(buttonEnabled);      // 同意按钮是否可点
        if (localAgreed) {
            statusText = "已同意";
        } else {
            statusText = "同意解散";
        }

        applyButtonView.setText(statusText);         // 同意按钮显示内容
        applyButtonView.setBackground(createButtonBackground(true));
        float alpha = 0.6f;
        if (!localAgreed) {
            alpha = 1f;
        }

        applyButtonView.setAlpha(alpha);
        boolean[] countedFlags = this.agreed;
        int countedLength = countedFlags.length;

        // Example: 4 seats with flags true, false, true, false and seat 0 local count 2, so the
        // line shows the waiting-for-others message.
        int agreedCount = 0;
        for (int i = 0; i < countedLength; ++i) {
            if (countedFlags[i]) {
                ++agreedCount;
            }
        }

        String statusMessage;
        // The seatCount > 0 guard keeps an empty club list, where 0 agreed equals 0 seats, from
        // showing the all-agreed message.
        if (agreedCount == this.seatCount && this.seatCount > 0) {
            statusMessage = "所有玩家已同意，正在关闭房间…";
        } else if (localAgreed) {
            statusMessage = "已提交同意，等待其他玩家 · 超时自动解散";
        } else {
            statusMessage = "有人拒绝立即关闭 · 超时自动解散";
        }

        statusView.setText(statusMessage);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // active must be true before updateCountdown and submitAgreement below, since both return
        // at once while it is false; the deadline is set before the first tick reads it.
        this.active = true;
        this.disbandUntil = System.currentTimeMillis() / 1000L + 300L;              // 房间最长解散时间 5min = 300s
        this.updateCountdown();             // 每秒更新一次房间解散倒计时 ui
        boolean clubMode = this.clubMode;
        int seatCount = this.seatCount;
        if (!clubMode) {                    // 人机房
            IndexRange seatRange = CommonUtils2.rangeUntil(1, seatCount);
            Iterator iterator = seatRange.iterator();

            while (((IntRangeIterator) iterator).hasNext) {
                int index = ((IntRangeIterator) iterator).nextInt();
                // Seat 1 acts after 1200 ms, seat 2 after 1700 ms and seat 3 after 2200 ms,
                // staggering the robot seats.
                long baseDelay = index * 500L;    // 确认基础延迟
                long totalDelay = baseDelay + 700L;       //确认总延迟：基础延迟 + 700毫秒
                IndexedAction robotAction = new IndexedAction(this, index, 5);      //人机场景：人机延迟任务
                this.postTask(totalDelay, robotAction);
            }
        } else {            // 多人房
            if (this.host) {
                // Passing null starts the first request; unlike TRUE, it would not be kept as
                // pendingDisband if a request were already in flight.
                this.submitAgreement(null);
            } else if (seatCount == 1) {
                List players = this.clubPlayers;
                GameUtils.requireNotNull(players);
                Object firstPlayer = CollectionHelper.first(players);
                String firstAccountId = ((ClubPlayerSnapshot) firstPlayer).accountId;
                if (GameUtils.valuesEqual(firstAccountId, this.localPlayerId)) {
                    CallbackAction selfAction = new CallbackAction(this, 2);
                    this.postTask(300L, selfAction);
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        this.attached = false;
        // Clearing active also makes updateCountdown and submitAgreement do nothing if they are
        // reached after detach.
        this.active = false;
        ArrayList tasks = this.delayedTasks;
        Iterator taskIterator = tasks.iterator();

        while (taskIterator.hasNext()) {
            Runnable task = (Runnable) taskIterator.next();
            this.removeCallbacks(task);
        }

        // The list is emptied, so a later attach starts with only its own tasks.
        tasks.clear();

        LayoutRunnable countdownTask = this.disbandCountdownTask;
        if (countdownTask != null) {
            this.removeCallbacks(countdownTask);
        }

        this.disbandCountdownTask = null;
        super.onDetachedFromWindow();
    }

    /**
     * The card is fitted to at most 56% of the width and about 65% of the height (0.74 * 350 /
     * 400), pivoted at its top-left and then translated to the centre. Example: 1920 by 1080 gives
     * scale1 1.92 and scale2 1.998, so the scale is 1.92, the card is 1075.2 by 672, and the
     * translations are 422.4 and 204.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float scaleWidth = 560.0F;
        float widthFactor = 0.56F;
        float scale1 = (widthFactor * w / scaleWidth);

        float scaleHeight = 400.0F;
        float heightFactor = 0.74F;
        float scale2 = (heightFactor * h / scaleHeight);

        float scale = Math.min(scale1, scale2);

        FrameLayout card = this.card;
        card.setPivotX(0);
        card.setPivotY(0);
        card.setScaleX(scale);
        card.setScaleY(scale);
        card.setTranslationX((w - DIALOG_WIDTH * scale) / 2f);
        card.setTranslationY((h - this.dialogHeight * scale) / 2f);
    }
}
