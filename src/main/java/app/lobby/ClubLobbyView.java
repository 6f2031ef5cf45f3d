package app.lobby;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The club lobby: the room cards of one club, paged, with the avatar of each seated player.
 * GameDialogs owns it and hands every user action on to the callback.
 */
public final class ClubLobbyView extends FrameLayout {

    /** Alpha of the focused room card's highlight, from 0 to 1. */
    public static final class Metrics {
        public float value;

        public Metrics(float value) {
            this.value = value;
        }
    }

    /** The rooms of the club as last loaded. */
    public static final class Session {
        public final List<PremiumLobbyV2Room> rooms = new ArrayList<>();
    }

    public final GameDialogs host;
    public final MainActivity activity;
    public final Transformer2 callback;
    public final Session userSession = new Session();
    public final FrameLayout pagesLayer;
    public final FrameLayout pageRoot;
    public View sceneView;
    public Drawable highlightDrawable;
    public TouchScrollView roomScrollView;
    public Runnable pendingRunnable;
    public String focusedRoomId;
    public String roomId;
    public String pendingSkin;
    public ValueAnimator animator;
    public boolean refreshPending;
    public int generation;
    public float contentAlpha = 1f;
    /** The same dialogs host, under the name the desk and trail views read it. */
    public final GameDialogs lobbyState;
    public DeskSwitchView mascotView;
    public TrailView overlayView;
    public final FrameLayout contentLayer;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final LruCache<String, Bitmap> bitmapCache = new LruCache<>(24);
    public final TimeInterpolator motionCurve = new DecelerateInterpolator();
    public final Map<String, Integer> roomSkins = new HashMap<>();
    public final List<MenuEntry> gameModes = new ArrayList<>();
    public MenuEntry gameMode;
    public List visibleRooms = new ArrayList();
    public Dialog playerDialog;
    public View noticeView;
    public String lastMessage;
    public int lightColor = 0xFFE8F4FF;
    public int mintColor = 0xFF59E8F0;
    public boolean mistTablesV2;
    public boolean busy;
    public boolean atHome = true;
    public boolean animating;
    public boolean attached;
    public boolean pendingRefresh;
    public boolean createRoomOpen;
    public int requestSerial;
    public int pageIndex;
    public int pageCount = 1;
    public long nextAllowedTime;
    public float designWidth = 1280f;
    /** Width of one page (the view's width), which the swipe deck measures drags against. */
    public float contentWidth = 1f;
    /** The running page move, kept so a new drag can cancel it. */
    public ValueAnimator pageAnimator;
    public float safeInsetTop;
    public float safeInsetRight;
    /** The page strip the room switch fades in (the pages layer). */
    public final FrameLayout carousel;
    /** The rooms the pages are built from, grouped six to a page. */
    public List<PremiumLobbyV2Room> rooms = new ArrayList<>();
    /** The room a switch is heading for, and in the V2 layout the room selected and fetched. */
    public String targetRoomId;
    public String selectedId;
    public String snapFetchId;
    /** False while a room switch runs. */
    public boolean settled = true;
    public ValueAnimator momentumAnimator;
    public ValueAnimator crossfadeAnimator;
    public ValueAnimator sceneAnimator;
    /** The content the table's swipe moves (the content layer). */
    public final FrameLayout content;
    /** The swipe deck around pageRoot: drags page the rooms or slide to the next game mode. */
    public final SwipeDeckLayout swipe;
    /** Table touches are ignored until this uptime, so the tap that opened an overlay does not land here. */
    public long touchBlockedUntil;
    /** The "create room" button of the footer, when built. */
    public View createRoomButton;
    /** What GameDialogs last handed over: the lobby snapshot, its game, whether the player sits nowhere, the page. */
    public PremiumLobbyV2Snapshot snapshot;
    public MenuEntry selectedGame;
    public boolean notSeated = true;
    public int page;

    /** The menu's 联盟, marked ● while a letter of the club's alliance is unread (GameDialogs.hasAllianceUnread). */
    public TextView allianceEntry;

    public ClubLobbyView(GameDialogs owner, MainActivity activity, Transformer2 callback) {
        super(activity);
        this.host = owner;
        this.activity = activity;
        this.callback = callback;
        this.lobbyState = owner;
        contentLayer = new FrameLayout(activity);
        content = contentLayer;
        addView(contentLayer, new FrameLayout.LayoutParams(-1, -1));
        pageRoot = new FrameLayout(activity);
        pagesLayer = new FrameLayout(activity);
        pageRoot.addView(pagesLayer, new FrameLayout.LayoutParams(-1, -1));
        carousel = pagesLayer;
        swipe = new SwipeDeckLayout(activity, this);
        swipe.addView(pageRoot, new FrameLayout.LayoutParams(-1, -1));
        contentLayer.addView(swipe, new FrameLayout.LayoutParams(-1, -1));
        // The desk switch floats over the tables with its light trail under it; both take the content layer's pixels as their units.
        overlayView = new TrailView(this);
        contentLayer.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
        mascotView = new DeskSwitchView(this);
        contentLayer.addView(mascotView, new FrameLayout.LayoutParams(124, 124));
        // The lobby menu: each entry runs its HomeNavigationAction kind (2 is the avatar bitmap, no entry).
        android.widget.LinearLayout menu = new android.widget.LinearLayout(activity);
        String[] labels = {"下一页", "房卡", "亲友圈资料", "我的战绩", "创建房间", "亲友圈首页", "联盟", "用户中心", "快速开始"};
        int[] kinds = {0, 1, 3, 4, 5, 6, 7, 8, 9};
        for (int i = 0; i < kinds.length; i++) {
            TextView entry = new TextView(activity);
            entry.setText(labels[i]);
            entry.setPadding(12, 8, 12, 8);
            HomeNavigationAction action = new HomeNavigationAction(kinds[i], this);
            entry.setOnClickListener(v -> action.getValue());
            menu.addView(entry);
            if (kinds[i] == 7) {
                allianceEntry = entry;
            }
        }
        // 查找房间: the host's join-by-number panel (ShowFindRoomEvent), which no HomeNavigationAction kind opens.
        TextView findRoom = new TextView(activity);
        findRoom.setText("查找房间");
        findRoom.setPadding(12, 8, 12, 8);
        findRoom.setOnClickListener(v -> host.showPanel(ShowFindRoomEvent.INSTANCE));
        menu.addView(findRoom);
        // One row, wider than a narrow screen: it scrolls sideways, so that every entry keeps its width and can be tapped.
        android.widget.HorizontalScrollView menuBar = new android.widget.HorizontalScrollView(activity);
        menuBar.addView(menu);
        addView(menuBar, new FrameLayout.LayoutParams(-2, -2));
        // The game switcher: game mode i is the swipe deck's panel i + 1 (0 is the club's home). 红中麻将 is a mode too
        // (the lobby takes its selection); its tables answer that the game is not open yet.
        gameTabs = new android.widget.LinearLayout(activity);
        for (Object game : java.util.Arrays.asList(MenuEntry.BOMB, MenuEntry.RUN_FAST, MenuEntry.WORD_CARDS, MenuEntry.MAHJONG)) {
            gameModes.add((MenuEntry) game);
            TextView tab = new TextView(activity);
            tab.setText(((MenuEntry) game).label);
            tab.setPadding(16, 8, 16, 8);
            int position = gameModes.size();
            tab.setOnClickListener(v -> selectGameMode(position));
            gameTabs.addView(tab);
        }
        addView(gameTabs, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.BOTTOM));
    }

    /** The tabs of the game switcher, one per game mode. */
    public final android.widget.LinearLayout gameTabs;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        if (pendingRunnable != null) removeCallbacks(pendingRunnable);
        pendingRunnable = null;
        super.onDetachedFromWindow();
    }

    /** Animations run only when the system allows them and the view is attached. */
    public static boolean animatorsEnabled(ClubLobbyView view) {
        return ValueAnimator.areAnimatorsEnabled() && view.isAttachedToWindow();
    }

    public static boolean isActive(ClubLobbyView view) {
        return view != null && view.attached && view.isShown();
    }

    /** No page move or request is in progress, so touches may act. */
    public final boolean isStable() {
        return !animating && !busy && System.currentTimeMillis() >= nextAllowedTime;
    }

    public static boolean access$exceedsTouchSlop(SerializableFloat startX, SerializableFloat startY, float x, float y) {
        float dx = x - startX.value;
        float dy = y - startY.value;
        return dx * dx + dy * dy > 24f * 24f;
    }

    /** A named motion duration, zero when animations are off. */
    public final long motionDuration(String name, long fallback) {
        return ValueAnimator.areAnimatorsEnabled() ? fallback : 0L;
    }

    public final float navTop() {
        return safeInsetTop + 88f;
    }

    public final float footerTop() {
        return getHeight() > 0 ? getHeight() - 96f : 720f - 96f;
    }

    public final Integer getRoomSkin(String roomId) {
        return roomSkins.get(roomId);
    }

    public final String getRoomSkinId(MenuEntry game, String id) {
        Integer skin = roomSkins.get(id);
        return game + ":" + (skin == null ? 0 : skin);
    }

    public final boolean canShowRoomCard() {
        return attached && !busy && roomId != null;
    }

    /** Loads the avatar of the club skin into the scene view, cached by skin. */
    public final void loadClubAvatar(String skin) {
        Bitmap bitmap = bitmapCache.get(skin);
        if (bitmap == null) {
            bitmap = AvatarLoader.load(getContext(), skin, new AvatarPlaceholder(getContext(), 0));
            if (bitmap != null) bitmapCache.put(skin, bitmap);
        }
        if (bitmap != null && sceneView instanceof ImageView) ((ImageView) sceneView).setImageBitmap(bitmap);
    }

    public final Bitmap loadDrawableBitmap(int resId) {
        String key = "res:" + resId;
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null) bitmapCache.put(key, bitmap);
        }
        return bitmap;
    }

    /** Decodes an asset bitmap, cached by path; null when the asset cannot be read. */
    public final Bitmap loadAssetBitmap(String path) {
        String key = "asset:" + path;
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            try (java.io.InputStream in = getContext().getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (java.io.IOException e) {
                return null;
            }
            if (bitmap != null) bitmapCache.put(key, bitmap);
        }
        return bitmap;
    }

    /** Rebuilds the room pages now, or marks them stale while a page move runs. */
    public final void refreshRooms(boolean resetPage) {
        if (animating) {
            refreshPending = true;
            return;
        }
        refreshPending = false;
        if (resetPage) pageIndex = 0;
        generation++;
        refreshPages(resetPage);
    }

    /** Builds the room cards, six to a page (three by two, between the menu and the game tabs); the pages lie side by side. */
    public final void refreshPages(boolean animate) {
        List<List<PremiumLobbyV2Room>> pages = groupIntoPages(userSession.rooms);
        pageCount = pages.size();
        if (pageIndex >= pageCount) pageIndex = pageCount - 1;
        int width = Math.max(getWidth(), 1);
        // A poll that brings the same rooms keeps the cards, so a press under way is not lost.
        String shown = userSession.rooms + "@" + width + "x" + getHeight() + ":" + host.canManage();
        pagesLayer.setTranslationX(-pageIndex * (float) width);
        if (shown.equals(shownRooms)) return;
        shownRooms = shown;
        pagesLayer.removeAllViews();
        float gap = 12f * getResources().getDisplayMetrics().density;
        int cardWidth = (int) ((width - 4 * gap) / 3);
        int cardHeight = (int) ((footerTop() - navTop() - 3 * gap) / 2);
        pagesLayer.getLayoutParams().width = width * pageCount;
        pagesLayer.setLayoutParams(pagesLayer.getLayoutParams());
        for (int p = 0; p < pageCount; p++) {
            List<PremiumLobbyV2Room> page = pages.get(p);
            for (int i = 0; i < page.size(); i++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, Math.max(cardHeight, 1));
                params.leftMargin = (int) (p * width + gap + (i % 3) * (cardWidth + gap));
                params.topMargin = (int) (navTop() + gap + (i / 3) * (cardHeight + gap));
                pagesLayer.addView(roomCard(page.get(i)), params);
            }
        }
        pagesLayer.setTranslationX(-pageIndex * (float) width);
        // The desk switch's backdrop shows the new cards once they are drawn.
        post(new DeferredAction9(0, this));
        invalidate();
    }

    /** What the cards were last built from (the rooms, the size and whether the player manages). */
    public String shownRooms;

    /**
     * One room's card: its game, number, seats and round, the seated players' avatars and, for a
     * manager, the management button. A short tap focuses the room and joins it.
     */
    public final FrameLayout roomCard(PremiumLobbyV2Room room) {
        FrameLayout card = new FrameLayout(getContext());
        float density = getResources().getDisplayMetrics().density;
        card.setBackground(GameDialogs.roundedBackground(lightColor, 14 * density, mintColor, (int) (2 * density)));
        GradientDrawable highlight = GameDialogs.roundedBackground(0x3359E8F0, 14 * density, mintColor, (int) (2 * density));
        highlight.setAlpha(0);
        card.setForeground(highlight);
        TextView label = new TextView(getContext());
        label.setTextColor(0xFF263F4E);
        label.setPadding((int) (10 * density), (int) (8 * density), 0, 0);
        label.setText(room.game.label + "  " + room.id + "\n" + room.players.size() + "/" + room.capacity + " 人  ·  "
                + (room.isPlaying ? "对局中 " + room.currentRound + "/" + room.totalRounds + " 局" : "等待开局"));
        card.addView(label, new FrameLayout.LayoutParams(-1, -2));
        int seat = 0;
        for (Object player : room.players) {
            View avatar = (View) new ActionHandler3(host, 9).transform(player);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.BOTTOM);
            params.leftMargin = (int) ((10 + 44 * seat++) * density);
            params.bottomMargin = (int) (8 * density);
            card.addView(avatar, params);
        }
        if (host.canManage()) {
            TextView manage = new TextView(getContext());
            manage.setText("管理");
            manage.setTag("room-management");
            manage.setPadding((int) (10 * density), (int) (6 * density), (int) (10 * density), (int) (6 * density));
            manage.setOnClickListener(v -> new TaskRunnable2(this, host, room, 12).getValue());
            card.addView(manage, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END | android.view.Gravity.BOTTOM));
        }
        card.setOnTouchListener(new TouchHighlightListener(card, new SerializableFloat(), new SerializableFloat(),
                new LongValue(), new FlagState(), this, highlight));
        card.setOnClickListener(v -> {
            new EnterHeroTask(false, this, room, 0).getValue();
            new ActionTask3(true, this, room).getValue();
        });
        return card;
    }

    public final void refreshState() {
        requestSerial++;
        refreshRooms(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = Math.max(w, 1);
        designWidth = w;
        // The desk switch stands at its saved place, kept as fractions of its drag range.
        DeskSwitchView desk = mascotView;
        desk.setTranslationX(desk.minTranslationX() + desk.savedNormX * (desk.maxTranslationX() - desk.minTranslationX()));
        float minY = desk.minTranslationY();
        desk.setTranslationY(minY + desk.savedNormY * (Math.max(minY, footerTop() - 130f) - minY));
        desk.post(new DeskRefreshTask(desk, 0));
        // The cards are laid out for the view's size.
        if (w != oldw || h != oldh) post(() -> refreshRooms(false));
    }

    public final void goToPage(int index, boolean animate) {
        pageIndex = Math.max(0, Math.min(index, pageCount - 1));
        float target = -pageIndex * (float) Math.max(getWidth(), 1);
        if (!animate || !animatorsEnabled(this)) {
            pagesLayer.setTranslationX(target);
            return;
        }
        ValueAnimator pageAnimator = this.pageAnimator = ValueAnimator.ofFloat(pagesLayer.getTranslationX(), target);
        pageAnimator.setDuration(motionDuration("pageMs", 280L));
        pageAnimator.setInterpolator(motionCurve);
        pageAnimator.addUpdateListener(new PanelAnimationListener(0, this));
        pageAnimator.start();
    }

    public final void toggleLayoutMode(boolean mistTables) {
        mistTablesV2 = mistTables;
        mascotView.animateFlip();
        if (overlayView != null) overlayView.invalidate();
        refreshRooms(false);
    }

    public final void clearOverlay(boolean refresh) {
        if (noticeView != null) noticeView.setVisibility(View.GONE);
        busy = false;
        if (refresh) refreshRooms(false);
    }

    public final void scheduleAutoRefresh(String message) {
        lastMessage = message;
        postDelayed(() -> refreshRooms(false), motionDuration("autoRefreshMs", 1500L));
    }

    public static boolean isCurrentRequest(int serial, ClubLobbyView view, String roomId) {
        return serial == view.requestSerial && view.isAttachedToWindow() && (roomId == null || roomId.equals(view.roomId));
    }

    public static void completeSwitch(ClubLobbyView view, String roomId) {
        view.roomId = roomId;
        view.focusedRoomId = roomId;
        view.busy = false;
        view.refreshRooms(false);
    }

    /** Starts the press or release animation of a room card; the running one is kept in holder. */
    public static void animatePressTo(Splitter holder, ClubLobbyView view, RoundGlowDrawable feedback, boolean reverse, boolean animate,
            ViewGroup container, float target, String durationName, long fallbackMs) {
        if (holder.value instanceof ValueAnimator) ((ValueAnimator) holder.value).cancel();
        if (!animatorsEnabled(view)) {
            applyPressScale(feedback, view, reverse, animate, container, target);
            return;
        }
        float start = 1f - container.getScaleX();
        ValueAnimator press = ValueAnimator.ofFloat(start / 0.04f, target);
        press.setDuration(view.motionDuration(durationName, fallbackMs));
        press.addUpdateListener(new ValueUpdateListener(feedback, view, reverse, animate, container));
        holder.value = press;
        press.start();
    }

    public static void applyPressScale(RoundGlowDrawable feedback, ClubLobbyView view, boolean reverse, boolean animate,
            ViewGroup container, float progress) {
        float scale = 1f - 0.04f * progress;
        container.setScaleX(scale);
        container.setScaleY(scale);
        feedback.setAlpha((int) (255 * (reverse ? 1f - progress : progress)));
        feedback.invalidateSelf();
    }

    /** Puts a round avatar of the player into the container at the given place. */
    public static ImageView addAvatarView(ClubLobbyView view, FrameLayout container, PremiumLobbyPlayer player, float x, float y, int size) {
        ImageView avatar = new ImageView(view.getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setTranslationX(x);
        avatar.setTranslationY(y);
        container.addView(avatar, new FrameLayout.LayoutParams(size, size));
        bindAvatar(view, container, player, x, y, size);
        return avatar;
    }

    /** Sets the player's avatar bitmap on the image view placed at (x, y) in the container. */
    public static void bindAvatar(ClubLobbyView view, FrameLayout container, PremiumLobbyPlayer player, float x, float y, int size) {
        String key = player.localAvatarPath != null ? player.localAvatarPath : player.avatarId;
        if (key == null) return;
        Bitmap bitmap = view.bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = player.localAvatarPath != null ? BitmapFactory.decodeFile(player.localAvatarPath)
                    : AvatarLoader.load(view.getContext(), player.avatarId, new AvatarPlaceholder(view.getContext(), 0));
            if (bitmap == null) return;
            view.bitmapCache.put(key, bitmap);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ImageView && child.getTranslationX() == x && child.getTranslationY() == y) {
                ((ImageView) child).setImageBitmap(bitmap);
            }
        }
    }

    /** Remembers the rounds of the joined room; the dialogs host keeps the club's room prefs. */
    public final void saveRoomPrefs(int rounds, String roomId) {
        host.saveRoomPrefs(rounds, roomId);
    }

    public final void selectTab(int tab, boolean animate) {
        atHome = tab == 0;
        goToPage(0, animate);
        updateTabs(animate);
    }

    public final void setJoiningRoom(String joiningRoomId) {
        busy = joiningRoomId != null;
        focusedRoomId = joiningRoomId;
        invalidate();
    }

    public final void setQuickJoinLoading(boolean loading) {
        busy = loading;
        setEnabled(!loading);
    }

    public final void updateTabs(boolean animate) {
        if (mascotView != null) mascotView.invalidate();
        invalidate();
    }

    /** Position 0 is the club's home, position i + 1 the game mode i; the choice goes to the lobby as a SelectGameAction. */
    public final void selectGameMode(int position) {
        gameMode = position > 0 && position <= gameModes.size() ? gameModes.get(position - 1) : null;
        atHome = gameMode == null;
        pageIndex = 0;
        callback.transform(new SelectGameAction(atHome ? MenuEntry.HOME : gameMode));
    }

    public final void refreshHeader() {
        if (attached) updateTabs(false);
    }

    /** Fades the focus highlight of the room out after a short pause. */
    public static void scheduleFadeOut(ClubLobbyView view, String roomId) {
        if (view.pendingRunnable != null) view.removeCallbacks(view.pendingRunnable);
        view.focusedRoomId = roomId;
        Runnable fade = new TaskRunner(view, roomId, 23);
        view.pendingRunnable = fade;
        view.postDelayed(fade, view.motionDuration("focusHoldMs", 900L));
    }

    /** Drops a press that is under way (the pressed room card springs back). */
    public final void cancelPress() {
        focusedRoomId = null;
        if (pendingRunnable != null) removeCallbacks(pendingRunnable);
        pendingRunnable = null;
        invalidate();
    }

    /** Takes touches again unless an overlay blocks them or the block time has not passed. */
    public final void refreshTouchState() {
        setEnabled(!busy && SystemClock.uptimeMillis() >= touchBlockedUntil);
    }

    /** The position of the room in the shown list, or null when it is not there. */
    public final Integer indexOfRoom(MenuEntry game, String roomId) {
        for (int i = 0; i < rooms.size(); i++) {
            PremiumLobbyV2Room room = rooms.get(i);
            if (room != null && room.game == game && GameUtils.valuesEqual(room.id, roomId)) return i;
        }
        return null;
    }

    /** Shows the page that holds the room at index. */
    public final void scrollToRoom(int index) {
        goToPage(index / 6, true);
    }

    public final void updateHeader() {
        if (mascotView != null) mascotView.invalidate();
    }

    /** Shows the last notice, or hides the notice view when there is none. */
    public final void updateNotice() {
        if (noticeView != null) noticeView.setVisibility(lastMessage == null || lastMessage.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Takes the rooms of the snapshot's game as the rooms shown. */
    public final void updateRooms() {
        userSession.rooms.clear();
        if (snapshot != null && snapshot.rooms != null) {
            for (Object room : snapshot.rooms) {
                if (((PremiumLobbyV2Room) room).game == selectedGame) userSession.rooms.add((PremiumLobbyV2Room) room);
            }
        }
        rooms = new ArrayList<>(userSession.rooms);
    }

    public final void updateTabs() {
        updateTabs(false);
    }

    public final void updateBadges() {
        invalidate();
    }

    /** The game switcher follows selectedGame; a change of game starts again at page 0. */
    public final void updateGameSwitcher(boolean gameChanged) {
        if (gameChanged) atHome = selectedGame == MenuEntry.HOME;
        if (gameModes.contains(selectedGame)) gameMode = selectedGame;
        for (int i = 0; i < gameTabs.getChildCount(); i++) {
            boolean selected = gameModes.get(i) == selectedGame;
            gameTabs.getChildAt(i).setSelected(selected);
            ((TextView) gameTabs.getChildAt(i)).setTextColor(selected ? 0xFF267770 : 0xFF687C85);
        }
        invalidate();
    }

    /** Builds the room pages again, from page (0 after a change of game). */
    public final void updateRoomList(boolean gameChanged) {
        pageIndex = page;
        rebuildPageCache(!gameChanged);
        refreshRooms(false);
    }

    /** Stops a running room switch; the focus moves to roomId when one is given. */
    public final void cancelTransition(String roomId) {
        if (crossfadeAnimator != null) crossfadeAnimator.cancel();
        crossfadeAnimator = null;
        if (roomId != null) focusedRoomId = roomId;
    }

    /** Stops the page moves (a drag's settle and its fling). */
    public final void cancelAnimations() {
        if (pageAnimator != null) pageAnimator.cancel();
        if (momentumAnimator != null) momentumAnimator.cancel();
        if (sceneAnimator != null) sceneAnimator.cancel();
    }

    /** Ends the transition state: the pages take touches again and a refresh held back runs. */
    public final void finishTransition() {
        animating = false;
        settled = true;
        if (refreshPending) refreshRooms(false);
    }

    /** Releases the transition once no animator of it still runs. */
    public final void releaseTransitionIfDone() {
        if ((crossfadeAnimator == null || !crossfadeAnimator.isRunning()) && (sceneAnimator == null || !sceneAnimator.isRunning())) {
            finishTransition();
        }
    }

    /** Drops the page views of the previous room set once its swap has ended. */
    public final void finishRetiringPages() {
        for (int i = pageRoot.getChildCount() - 1; i >= 0; i--) {
            View child = pageRoot.getChildAt(i);
            if (child != pagesLayer) pageRoot.removeViewAt(i);
        }
    }

    /** The rooms as last loaded, in their order. */
    public final List<PremiumLobbyV2Room> pendingSnapshot() {
        return new ArrayList<>(userSession.rooms);
    }

    /** Six rooms to a page, in order; no rooms give one empty page. */
    public final List<List<PremiumLobbyV2Room>> groupIntoPages(List<PremiumLobbyV2Room> list) {
        List<List<PremiumLobbyV2Room>> pages = new ArrayList<>();
        for (int i = 0; i < list.size(); i += 6) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + 6))));
        }
        if (pages.isEmpty()) pages.add(new ArrayList<>());
        return pages;
    }

    /** Counts the pages of rooms again and keeps pageIndex on one of them. */
    public final void rebuildPageCache(boolean keepPage) {
        pageCount = groupIntoPages(rooms).size();
        if (!keepPage || pageIndex >= pageCount) pageIndex = Math.max(0, Math.min(pageIndex, pageCount - 1));
        invalidate();
    }

    /** Moves the page strip to pageIndex. */
    public final void updateTransform(List<PremiumLobbyV2Room> list) {
        pagesLayer.setTranslationX(-pageIndex * (float) Math.max(getWidth(), 1));
        pagesLayer.setAlpha(contentAlpha);
    }

    /** Focuses the chosen room; a native room also takes its skin as the avatar to load. */
    public static void notifyRoomSelected(boolean isNative, ClubLobbyView view, PremiumLobbyV2Room room) {
        view.roomId = room.id;
        view.pendingSkin = isNative ? view.getRoomSkinId(room.game, room.id) : null;
        scheduleFadeOut(view, room.id);
    }
}
