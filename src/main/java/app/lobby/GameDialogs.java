/*
 * Hosts a club lobby as a full-screen frame over a ClubLobbyView table. It turns lobby events into
 * overlays, dialogs and room joins, and rebuilds the table's snapshot from the ClubRoomManager's
 * room list. Loads and joins run through getLocal().postAsync or runOnLobbyWorker, and several
 * static helpers here compare generation counters (requestSerial, refreshCount, timeoutGen) and
 * the scope key so that answers for a replaced overlay, another club or a detached view are
 * ignored. One overlay is tracked at a time: setActiveOverlay records it and clearOverlay removes
 * it and gives focus and accessibility back to the table. Game choice and bomb deck count are kept
 * in SharedPreferences under keys built from scopeKey, so each player and club pair keeps its own
 * choice.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameDialogs extends FrameLayout {
    public static final int UNSET;
    /**
     * Result of the background ContextSupplier that prepareCreateRoom starts. This class assigns
     * it only once, when it is still null, so later create-room requests reuse the same future
     * instead of starting a new load.
     */
    public CompletableFuture pendingFuture;
    /**
     * Deck-count confirmation opened by confirmQuickJoin. A new one dismisses the previous one
     * first, and onDetachedFromWindow dismisses it and sets the field to null.
     */
    public AlertDialog confirmDialog;
    /**
     * Room-management dialog opened by showRoomManage, which opens no second dialog while this is
     * non-null. onDetachedFromWindow dismisses it and sets the field to null.
     */
    public Dialog playerDialog;
    /**
     * Generation of join and overlay requests. openCreateRoom, joinRoom, quickJoin, the settings
     * panel and detaching all increment it, and onJoinByCodeResult drops any result whose captured
     * serial no longer matches. Because it is volatile, a read on any thread sees the latest
     * increment.
     */
    public volatile int requestSerial;
    /**
     * Room shown by the pending notice. showPendingNotice sets it and cancelPendingTimeout clears
     * it.
     */
    public String pendingId;
    /**
     * Member club id recorded together with the pending notice. refreshState cancels the notice
     * when buildMemberInfo().id no longer equals this value, so a notice never outlives a switch
     * to another club.
     */
    public String lastClubId;
    /**
     * Delayed action that ends the pending notice. It is kept here so that cancelPendingTimeout
     * can remove it from the view's queue.
     */
    public DeferredAction3 timeoutTask;
    /**
     * Generation handed to each delayed notice action. cancelPendingTimeout increments it, so an
     * action created before the cancel carries an older number than the current one.
     */
    public int timeoutGen;
    public AnnouncementStore announcementStore;
    public String statusText;
    /**
     * True while a join or quick join is in flight. joinRoom, quickJoin and showPanel return at
     * once while it is set, and onDetachedFromWindow clears it.
     */
    public boolean busy;
    /**
     * Alliance state JSON from the last rooms load. getAllianceUnread uses it only while
     * cachedScope equals the current account and club key.
     */
    public JSONObject cachedState;
    /**
     * Overlay currently shown above the table, or null. dispatchKeyEvent routes Back to it, and
     * clearOverlay removes it from its parent.
     */
    public FrameLayout overlay;
    /**
     * Room-code field of the find-room panel. clearOverlay hides the soft keyboard for it, clears
     * its focus and sets this field back to null.
     */
    public EditText codeInput;
    /**
     * Guards loadInitialData, retryLoad and joinByCode against overlapping runs. onRoomsLoaded and
     * onJoinByCodeResult reset it before doing anything else.
     */
    public boolean loadingRooms;
    public String inputText;
    public byte[] avatarBytes;
    /**
     * False until a game has been chosen for the player. onRoomsLoaded picks a game automatically
     * only while this is false. showPanel and saveGameChoiceAll set it to true, so a choice the
     * player made is not overridden by that first automatic pick.
     */
    public boolean loaded;
    /**
     * Serial that isCurrentRequest compares against. showPanel, prepareCreateRoom and detaching
     * increment it, which makes any create-room preparation started earlier stale.
     */
    public int refreshCount;
    public final TypedWrapper roomModel;
    public final Transformer2 listener;
    public final String clubId;
    public final String clubName;
    /**
     * Always false from this constructor. When true, showPanel routes joins through joinClubRoom,
     * and attaching skips the initial load and refreshClubInfo.
     */
    public final boolean readOnly;
    public final String playerName;
    public final String avatarId;
    public final ValueProvider callbacks;
    public final Callback3 roomLauncher;
    public final PeriodicRefreshTask refreshTask;
    public final SynchronizedLazy localLazy;
    /**
     * Account and club key that cachedState was loaded for. It starts empty, so no alliance state
     * counts as current before the first load.
     */
    public String cachedScope;
    public final Handler mainHandler;
    public PremiumLobbyV2Snapshot state;
    public MenuEntry selectedGame;
    /**
     * Room states for club-scope rooms that are waiting or playing, taken from the last rooms
     * load. It becomes empty after a failed load, and activeRooms reads it as a List.
     */
    public Object draftRooms;
    /**
     * Quick-join targets taken from the last successful load. quickJoin asks QuickJoin.pickRoom
     * for a recommended deck count from this list.
     */
    public List visibleRooms;
    /**
     * Holds the keys scopeKey()+".selected", ".played" and ".bombDeck", so each player and club
     * pair keeps its own game choice and bomb deck count.
     */
    public final SharedPreferences selectionPrefs;
    public final SharedPreferences displayPrefs;
    public final ClubLobbyView tableView;
    public final String profileScope;
    public final SynchronizedLazy panelTypefaceLazy;
    public final SynchronizedLazy bodyTypefaceLazy;
    public final int primaryColor;
    public final int accentColor;
    public final PeriodicRefreshTask pollTask;
    /**
     * Pixel scale for chips and the lobby panel. showPanel2 recomputes it from the width of the
     * card rectangle.
     */
    public float density;

    static {
        UNSET = 0;
    }

    /**
     * Adds the table as the first child, restores the saved game choice for this scope and builds
     * the first snapshot. tableView must exist before refreshState runs, because refreshState
     * writes the snapshot into it.
     */
    public GameDialogs(MainActivity activity, String clubId, String clubName, String playerName, String avatarId,
            LobbyAction2 callbacks, EventHandler roomLauncher) {
        super(activity);
        // The model's game is set to BOMB before getSharedInstance supplies the initial state and
        // selected game.
        TypedWrapper model = new TypedWrapper(16, false);
        model.game = MenuEntry.BOMB;
        this.roomModel = model;
        listener = null;
        this.clubId = clubId;
        this.clubName = clubName;
        readOnly = false;
        this.playerName = playerName;
        this.avatarId = avatarId;
        this.callbacks = callbacks;
        this.roomLauncher = roomLauncher;
        refreshTask = new PeriodicRefreshTask(this, activity);
        ResourceFactory localFactory = new ResourceFactory(14);
        localLazy = new SynchronizedLazy(localFactory);
        cachedScope = "";
        mainHandler = new Handler(Looper.getMainLooper());
        // The first snapshot and the starting selected game both come from the model's shared
        // instance. refreshState replaces the snapshot a few lines later.
        selectedGame = (state = this.roomModel.getSharedInstance()).selectedGame;
        EmptyItems empty = EmptyItems.INSTANCE;
        draftRooms = empty;
        visibleRooms = empty;
        selectionPrefs = activity.getSharedPreferences("club_game_selection", 0);
        displayPrefs = activity.getSharedPreferences("club_display_v1", 0);
        tableView = new ClubLobbyView(this, activity, new ActionHandler3(this, 0));
        profileScope = "profile";
        ResourceFactory panelFactory = new ResourceFactory(15);
        panelTypefaceLazy = new SynchronizedLazy(panelFactory);
        LobbyAction2 bodyFactory = new LobbyAction2(activity, 24);
        bodyTypefaceLazy = new SynchronizedLazy(bodyFactory);
        primaryColor = Color.rgb(18, 61, 53);
        accentColor = Color.rgb(0, 141, 119);
        Color.rgb(214, 185, 121);
        pollTask = new PeriodicRefreshTask(this);
        setClickable(true);
        setFocusable(true);
        setBackgroundColor(Color.rgb(243, 248, 248));
        addView(tableView, new FrameLayout.LayoutParams(-1, -1));
        // A stored "selected" value overrides the model's game only when it names a supported
        // game. loadSelection returns null for a missing or unknown name.
        MenuEntry saved = loadSelection("selected");
        if (saved != null) {
            selectedGame = saved;
        }
        // Runs after the saved choice has been restored, so the first snapshot and the table both
        // show that game.
        refreshState();
        // Set after the first refreshState. createTextChip and showPanel2 read and rescale it
        // later.
        density = 1.0F;
    }

    /**
     * Builds a pill-shaped clickable label. If the 2 bit of defaults is set, it is a primary chip
     * with white text on accentColor; otherwise it has primaryColor text on translucent white.
     * Example: 6 & 2 = 2 gives a primary chip, while 4 & 2 = 0 gives a plain one. Every size is
     * multiplied by host.density, so chips built after showPanel2 follow the panel's scale.
     */
    public static TextView createTextChip(GameDialogs host, String text, ValueProvider action, int defaults) {
        int primary;
        if ((defaults & 2) != 0) {
            primary = 1;
        } else {
            primary = 0;
        }
        int textColor;
        if (primary != 0) {
            textColor = -1;
        } else {
            textColor = host.primaryColor;
        }
        TextView view = new TextView(host.getContext());
        view.setText(text);
        view.setTextColor(textColor);
        // Text size unit 0 is raw pixels, so the size is 14 × density. Example: density 1.5 gives
        // 21 px.
        view.setTextSize(0, (int) (host.density * 14.0F));
        view.setTypeface(GameUtils.valuesEqual(host.profileScope, "profile")
                ? 14.0F >= 17.0F ? Typeface.DEFAULT_BOLD : host.getPanelTypeface()
                : host.getClubBodyTypeface());
        view.getPaint().setFakeBoldText(!GameUtils.valuesEqual(host.profileScope, "profile") && 14.0F >= 17.0F);
        view.setIncludeFontPadding(false);
        view.setGravity(17);
        float scale = host.density;
        int horizontal = (int) (14.0F * scale);
        int vertical = (int) (8.0F * scale);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        // Primary chips fill with accentColor and the others with 90% white. Both get an 18-unit
        // corner radius and a faint accent-colored 1-unit stroke.
        view.setBackground(roundedBackground(primary != 0 ? host.accentColor : Color.argb(230, 255, 255, 255),
                (int) (18.0F * host.density), Color.argb(51, 0, 141, 119), (int) (1.0F * host.density)));
        view.setMinHeight((int) (36.0F * host.density));
        view.setSingleLine();
        SymbolImages.configureAutoSize(view, (int) (14.0F * host.density), 0.75F);
        view.setClickable(true);
        view.setFocusable(true);
        view.setEnabled(true);
        view.setContentDescription(text);
        // Pressed-state overlay, faded in and out by the touch listener
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(-16777216);
        drawable.setCornerRadius((int) (22.0F * host.density));
        drawable.setAlpha(0);
        view.setForeground(drawable);
        // Holds the running press animator. animatePressAlpha can then cancel it before starting
        // the next fade, so press and release fades never overlap.
        Splitter animatorRef = new Splitter();
        AppUtils.setClickListenerNoSound(view, new ClickAction(15, action));
        // The touch listener fades the black foreground's alpha through animatePressAlpha. The
        // alpha starts at 0, so the chip looks normal until it is pressed.
        view.setOnTouchListener(new PressFeedbackListener(animatorRef, drawable, 1));
        return view;
    }

    /**
     * Fades the pressed overlay from its current alpha to the target alpha. It first cancels the
     * animator stored in animatorRef, so only one animator writes the drawable at a time. If the
     * system has animations turned off, areAnimatorsEnabled is false, the duration becomes 0 and
     * the overlay jumps straight to the target. The new animator is then stored for the next call.
     */
    public static final void animatePressAlpha(Splitter animatorRef, GradientDrawable drawable, int alpha, long duration) {
        ValueAnimator running = (ValueAnimator) animatorRef.value;
        if (running != null) {
            running.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(drawable.getAlpha(), alpha);
        animator.setDuration(!ValueAnimator.areAnimatorsEnabled() ? 0L : duration);
        animator.addUpdateListener(new AlphaUpdateListener(3, drawable));
        animator.start();
        animatorRef.value = animator;
    }

    /**
     * Callers pass the radius and stroke width already multiplied by a density, so the drawable
     * works in pixels.
     */
    public static GradientDrawable roundedBackground(int fillColor, float radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Opens the create-room editor as the active overlay. It increments requestSerial and clears
     * the joining highlight so results checked against the old serial are ignored. It then removes
     * any overlay without resetting the tab. If room is given its variant is used; otherwise a new
     * variant is built from the selected game.
     */
    public static final ClubRegisterView openCreateRoom(GameDialogs host, String title, String roomId,
            RegisterAssets request, RegisterRoom room, boolean editing) {
        host.requestSerial++;
        ClubLobbyView table = host.tableView;
        MenuEntry game = null;
        table.setJoiningRoom(null);
        host.clearOverlay(false);
        MenuEntry current = host.selectedGame;
        // Only a special play type keeps the selected game; any other game falls back to BOMB.
        if (GameUtils.isSpecialPlayType(current)) {
            game = current;
        }
        MenuEntry bomb = MenuEntry.BOMB;
        if (game == null) {
            game = bomb;
        }
        RegisterVariant variant;
        if (room != null) {
            variant = room.variant;
        } else {
            // New rooms default to 3 decks. For BOMB, a saved bomb mode of 2 or 3 wins. Example:
            // saved 2 gives RegisterVariant(BOMB, 2); a selected non-bomb special game stays at 3.
            int deckCount = 3;
            if (game == bomb) {
                Integer saved = host.getSavedBombMode();
                if (saved != null) {
                    deckCount = saved;
                }
            }
            variant = new RegisterVariant(game, deckCount);
        }
        Context context = host.getContext();
        // The MethodRef and the loader both point at registerRooms, which rebuilds the editor's
        // room list from getLocal().rooms each time it is called.
        MethodRef registerRooms = new MethodRef(0, host, GameDialogs.class, "registerRooms",
                "registerRooms()Ljava/util/List;", 25);
        ActionHandler3 onClose = new ActionHandler3(host, 6);
        String accountId = host.getLocal().currentAccountId;
        ActionHandler3 onSaved = new ActionHandler3(host, 9);
        ActionHandler4 onOpenRoom = new ActionHandler4(host, roomId);
        java.util.concurrent.Callable loader = host::registerRooms;
        ActionHandler3 onDeleted = new ActionHandler3(host, 10);
        ClubRegisterView view = new ClubRegisterView(context, request, editing, variant, title, roomId, registerRooms,
                onClose, accountId, true, onSaved, onOpenRoom, loader, onDeleted);
        host.setActiveOverlay(view);
        ClubLobbyView table1 = host.tableView;
        // clearOverlay resets createRoomOpen only when the overlay it removes is a
        // ClubRegisterView, so this flag follows the editor's lifetime.
        if (!table1.createRoomOpen) {
            table1.createRoomOpen = true;
        }
        // Importance 4 hides the table's whole subtree from accessibility services while the
        // editor covers it. clearOverlay restores it to 0.
        table1.setImportantForAccessibility(4);
        host.addView(view, new FrameLayout.LayoutParams(-1, -1));
        view.setElevation(100.0F);
        view.requestFocus();
        return view;
    }

    public static final void loadRooms(GameDialogs host, Transformer2 callback) {
        // The worker result is forwarded to callback on completion. No serial or scope check
        // happens here.
        host.getLocal().postAsync(new SwitchConverter(19), new ResultForwarder(callback, 1));
    }

    /**
     * True only when the request that captured serial is still the newest one, with no showPanel,
     * prepareCreateRoom or detach since. The scope key must also be unchanged, the view attached
     * and the player still a manager. Example: prepareCreateRoom captures serial 5; a later
     * showPanel raises refreshCount to 6, so the check fails.
     */
    public static final boolean isCurrentRequest(int serial, GameDialogs host, String scope) {
        return serial == host.refreshCount && GameUtils.valuesEqual(scope, host.scopeKey()) && host.isAttachedToWindow()
                && host.canManage();
    }

    /**
     * Builds a compact dialog button. When active is false, idleColor replaces activeColor. Filled
     * buttons get white text on that color; outlined ones get colored text on translucent white
     * with a thin stroke. The working flag is read only at build time: the button is disabled at
     * half alpha while it is true. renderManageDialog therefore rebuilds buttons on each redraw so
     * they follow the flag.
     */
    public static final Button createManageButton(GameDialogs host, int activeColor, int idleColor, FlagState working,
            float scale, String text, boolean active, boolean filled, ValueProvider action) {
        Button button = new Button(host.getContext());
        button.setText(text);
        button.setTextSize(13.0F);
        button.setAllCaps(false);
        button.setIncludeFontPadding(false);
        button.setTypeface(Typeface.create("sans-serif-medium", 0));
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        int padding = (int) (12 * scale);
        button.setPadding(padding, 0, padding, 0);
        if (!active) {
            activeColor = idleColor;
        }
        button.setTextColor(filled ? -1 : activeColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(!filled ? Color.argb(180, 255, 255, 255) : activeColor);
        drawable.setCornerRadius((int) (11 * scale));
        if (!filled) {
            drawable.setStroke((int) (1 * scale), Color.argb(30, 64, 101, 109));
        }
        button.setBackground(drawable);
        button.setEnabled(!working.value);
        button.setAlpha(working.value ? 0.5F : 1.0F);
        AppUtils.setClickListenerNoSound(button, new GuardedAction(working, action, 20));
        return button;
    }

    /**
     * Looks up a room's rule pair and flag in the manager's caches. The key is "club:GAME:deck",
     * where the deck part is the variant's deck count only for BOMB and 3 for every other game.
     * Example: club 12, BOMB with 2 decks gives "12:BOMB:2"; a non-bomb game in club 12 gives
     * "...:3". A missing rule defaults to the pair (8, 5) and a missing flag to false. The result
     * pairs the rule's first value with the flag.
     */
    public static ValuePair roomRule(GameDialogs host, RegisterVariant variant) {
        ClubRoomManager local = host.getLocal();
        MenuEntry game = variant.game;
        ConcurrentHashMap rules = local.roomRuleCache;
        Integer clubKey = local.currentClubId;
        String gameName = game.name();
        MenuEntry bomb = MenuEntry.BOMB;
        int deckCount = variant.decks;
        int keyDeck = game == bomb ? deckCount : 3;
        ValuePair rule = (ValuePair) rules.get(clubKey + ":" + gameName + ":" + keyDeck);
        if (rule == null) {
            Integer first = 8;
            Integer second = 5;
            rule = new ValuePair(first, second);
        }
        ClubRoomManager local1 = host.getLocal();
        ConcurrentHashMap flags = local1.roomFlagCache;
        Integer clubKey1 = local1.currentClubId;
        String gameName1 = game.name();
        int keyDeck1 = game != bomb ? 3 : deckCount;
        Boolean stored = (Boolean) flags.get(clubKey1 + ":" + gameName1 + ":" + keyDeck1);
        Boolean flag = stored != null ? stored.booleanValue() : false;
        return new ValuePair(rule.first, flag);
    }

    /**
     * Never filled. If defaults has the 0x40 bit, active is forced false and the idle color is
     * used. Example: 192 (0x80|0x40) always gives an idle button, while 128 keeps active as
     * passed.
     */
    public static Button createManageButtonWithDefaults(GameDialogs host, int activeColor, int idleColor,
            FlagState working, float scale, String text, boolean active, ValueProvider action, int defaults) {
        return createManageButton(host, activeColor, idleColor, working, scale, text,
                (defaults & 0x40) != 0 ? false : active, false, action);
    }

    /**
     * Sends a rule change to the worker, but only if the scope captured when the editor opened
     * still matches scopeKey and the player can still manage. Otherwise done gets a fixed error
     * text at once and nothing is posted.
     */
    public static void applyRuleChange(GameDialogs host, String scope, RuleChange change, Transformer2 done) {
        if (GameUtils.valuesEqual(scope, host.scopeKey()) && host.canManage()) {
            Integer clubKey = host.getLocal().currentClubId;
            Splitter resultRef = new Splitter();
            // The same resultRef goes to the worker task and to the completion, so the completion
            // can hand done whatever the task stored.
            host.getLocal().postAsync(new RuleUpdateTask(clubKey, change, resultRef, change.first, change.second),
                    new ActionDispatcher2(done, resultRef, 1));
        } else {
            done.transform("\u4eb2\u53cb\u5708\u6216\u6743\u9650\u5df2\u53d8\u5316");
        }
    }

    /**
     * Saves a change made in the create-room editor. Like applyRuleChange, a changed scope or lost
     * management rights answer the callback at once; otherwise the worker applies the change and
     * the callback gets the stored result and the error text.
     */
    public static void applyChange(GameDialogs host, String scope, RegisterChange change, Combiner done) {
        if (GameUtils.valuesEqual(scope, host.scopeKey()) && host.canManage()) {
            Holder resultRef = new Holder();
            host.getLocal().postAsync(new GameActionTask2(host.getLocal().currentClubId, change, resultRef,
                    change.variant, change.room), new ImageCache(done, resultRef, 1));
        } else {
            done.combine(null, "\u4eb2\u53cb\u5708\u6216\u6743\u9650\u5df2\u53d8\u5316");
        }
    }

    /**
     * Builds one player line: a 38-unit avatar bound by ClubLobbyView, then a column that takes
     * the rest of the width (weight 1). The column holds the name on one line with end ellipsis,
     * and "ID " plus the manager's display form of the id. Label defaults: 16 makes the name use
     * textColor in bold, and 32 makes the id use secondaryColor without bold.
     */
    public static final LinearLayout createPlayerRow(GameDialogs host, float scale, int secondaryColor, int textColor,
            PremiumLobbyPlayer player) {
        LinearLayout row = new LinearLayout(host.getContext());
        row.setOrientation(0);
        row.setGravity(16);
        int avatarSize = (int) (38 * scale);
        ClubLobbyView table = host.tableView;
        FrameLayout avatar = new FrameLayout(table.getContext());
        ClubLobbyView.bindAvatar(table, avatar, player, 0.0F, 0.0F, avatarSize);
        row.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        LinearLayout texts = new LinearLayout(row.getContext());
        texts.setOrientation(1);
        TextView name = createLabel(textColor, host, player.name, 14.0F, 0, true, 16);
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(name);
        TextView id = createLabel(textColor, host, "ID ".concat(host.getLocal().displayId(player.id)), 11.0F,
                secondaryColor, false, 32);
        id.setPadding(0, (int) (4 * scale), 0, 0);
        texts.addView(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
        params.leftMargin = (int) (10 * scale);
        row.addView(texts, params);
        return row;
    }

    /**
     * Completion of a rooms load. loadingRooms is cleared first, even if the view has been
     * detached, so a later load can start. If the view is still attached, this stores the alliance
     * state, rebuilds draftRooms and visibleRooms, and on the first load picks the game to show.
     */
    public static void onRoomsLoaded(GameDialogs host, Splitter stateRef, Splitter scopeRef, String error) {
        host.loadingRooms = false;
        if (host.isAttachedToWindow()) {
            Object loadedState = stateRef.value;
            MenuEntry fallback = null;
            if (loadedState != null) {
                Object loadedScope = scopeRef.value;
                String accountId = host.getLocal().currentAccountId;
                Integer clubKey = host.getLocal().currentClubId;
                String clubText;
                if (clubKey != null) {
                    clubText = clubKey.toString();
                } else {
                    clubText = null;
                }
                // The alliance state is kept only when the scope it was loaded under equals the
                // current account and club key; a null club becomes "". A load that started before
                // the player switched clubs is therefore not cached.
                if (GameUtils.valuesEqual(loadedScope,
                        AllianceMessages.accountKey(accountId, clubText == null ? "" : clubText))) {
                    Object stateValue = stateRef.value;
                    host.cachedState = (JSONObject) stateValue;
                    String scope = host.cachedScope = (String) scopeRef.value;
                    AllianceMessages.storeState(scope, (JSONObject) stateValue);
                    // The alliance entry gets a dot suffix while hasAllianceUnread finds an unread
                    // message for the cached scope.
                    host.tableView.allianceEntry.setText(hasAllianceUnread(host) ? "联盟 ●" : "联盟");
                }
            }
            List empty = EmptyItems.INSTANCE;
            Object rooms;
            // After an error both room lists become empty, so rooms from another load are not
            // offered. After a success, draftRooms gets the room state of each club-scope room
            // that is waiting or playing.
            if (error == null) {
                Object localRooms = host.getLocal().rooms;
                ArrayList matching = new ArrayList<>();
                Iterator iterator = ((Iterable) localRooms).iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    ClubLocalRoom room = (ClubLocalRoom) item;
                    if (room.scope.equals("club")
                            && ArrayUtils.asSet(new String[]{"waiting", "playing"}).contains(room.status)) {
                        matching.add(item);
                    }
                }
                ArrayList converted = new ArrayList<>(CollectionUtils.sizeOrDefault(matching));
                rooms = converted;
                for (ClubLocalRoom room : (ArrayList<ClubLocalRoom>) matching) {
                    converted.add(room.toRoomState());
                }
            } else {
                rooms = empty;
            }
            host.draftRooms = rooms;
            host.visibleRooms = error == null ? host.quickJoinRooms() : empty;
            if (!host.loaded) {
                // First load: pick the game of the player's own room, else the most crowded one
                host.loaded = true;
                ArrayList active = host.activeRooms();
                Iterator iterator = host.activeRooms().iterator();
                Object seated;
                // Finds the first active room that seats the current account. If the account id is
                // blank, every room is skipped and seated stays null.
                outer: while (true) {
                    if (!iterator.hasNext()) {
                        seated = null;
                        break;
                    }
                    seated = iterator.next();
                    PremiumLobbyV2Room room = (PremiumLobbyV2Room) seated;
                    String accountId = host.getLocal().currentAccountId;
                    if (StringUtils2.isBlankText(accountId)) {
                        continue;
                    }
                    List players = room.players;
                    if (players != null && players.isEmpty()) {
                        continue;
                    }
                    Iterator playerIterator = players.iterator();
                    do {
                        if (!playerIterator.hasNext()) {
                            continue outer;
                        }
                    } while (!GameUtils.valuesEqual(((PremiumLobbyPlayer) playerIterator.next()).id, accountId));
                    break;
                }
                PremiumLobbyV2Room seatedRoom = (PremiumLobbyV2Room) seated;
                MenuEntry game;
                if (seatedRoom != null) {
                    game = seatedRoom.game;
                } else {
                    game = null;
                }
                MenuEntry lastPlayed = host.loadSelection("played");
                MenuEntry lastSelected = host.loadSelection("selected");
                ArrayList openRooms = GameRoomHelper.collectActiveRooms(active);
                // Leaving through 'found' keeps the seated room's game. That happens only when
                // some open room of that game has players. Otherwise control falls through to the
                // counting below.
                found: {
                    scan: {
                        if (game != null && !openRooms.isEmpty()) {
                            Iterator roomIterator = openRooms.iterator();
                            PremiumLobbyV2Room candidate;
                            do {
                                if (!roomIterator.hasNext()) {
                                    break scan;
                                }
                                candidate = (PremiumLobbyV2Room) roomIterator.next();
                            } while (candidate.game != game || candidate.players.isEmpty());
                            break found;
                        }
                    }
                    List games;
                    int capacity;
                    // Counts, for each supported game, the distinct player ids across its open
                    // rooms. The map is a LinkedHashMap with at least 16 slots, so it keeps
                    // supportedGames order and firstOf(tied) picks the earliest supported game.
                    Map counts = new LinkedHashMap<>((capacity = MapUtils.mapCapacity(
                            CollectionUtils.sizeOrDefault(games = GameRoomHelper.supportedGames))) < 16 ? 16 : capacity);
                    Iterator gameIterator = games.iterator();
                    while (gameIterator.hasNext()) {
                        Object key = gameIterator.next();
                        MenuEntry supported = (MenuEntry) key;
                        ArrayList sameGame = new ArrayList<>();
                        for (Object item : openRooms) {
                            if (((PremiumLobbyV2Room) item).game == supported) {
                                sameGame.add(item);
                            }
                        }
                        ArrayList players = new ArrayList<>();
                        for (PremiumLobbyV2Room room : (ArrayList<PremiumLobbyV2Room>) sameGame) {
                            AppendUtils.addAll(room.players, players);
                        }
                        ArrayList ids = new ArrayList<>(CollectionUtils.sizeOrDefault(players));
                        for (PremiumLobbyPlayer player : (ArrayList<PremiumLobbyPlayer>) players) {
                            ids.add(player.id);
                        }
                        counts.put(key, Lists.toSet(ids).size());
                    }
                    ArrayList withPlayers = new ArrayList<>();
                    Iterator gameIterator1 = games.iterator();
                    while (gameIterator1.hasNext()) {
                        Object key = gameIterator1.next();
                        if (((Number) MapLookup.getValue(counts, (MenuEntry) key)).intValue() > 0) {
                            withPlayers.add(key);
                        }
                    }
                    // Order of choice: the last played game if it has players. Otherwise the
                    // highest count, with ties going to the last selected game and then to
                    // supportedGames order. With no players anywhere, the last selected game if
                    // supported, else BOMB. Example: counts BOMB 3, RUN_FAST 3, MAHJONG 1, no last
                    // played, last selected RUN_FAST: tied is {BOMB, RUN_FAST}, so RUN_FAST is
                    // picked.
                    if (withPlayers.contains(lastPlayed)) {
                        game = lastPlayed;
                    } else {
                        Iterator countIterator = withPlayers.iterator();
                        Integer maximum;
                        if (!countIterator.hasNext()) {
                            maximum = null;
                        } else {
                            maximum = ((Number) MapLookup.getValue(counts, (MenuEntry) countIterator.next())).intValue();
                            while (countIterator.hasNext()) {
                                Integer count = ((Number) MapLookup.getValue(counts,
                                        (MenuEntry) countIterator.next())).intValue();
                                if (maximum.compareTo(count) < 0) {
                                    maximum = count;
                                }
                            }
                        }
                        if (maximum != null) {
                            ArrayList tied = new ArrayList<>();
                            for (Object key : withPlayers) {
                                if (((Number) MapLookup.getValue(counts, (MenuEntry) key)).intValue() == maximum.intValue()) {
                                    tied.add(key);
                                }
                            }
                            if (lastSelected != null) {
                                if (tied.contains(lastSelected)) {
                                    fallback = lastSelected;
                                }
                                if (fallback != null) {
                                    game = fallback;
                                } else {
                                    game = (MenuEntry) Lists.firstOf(tied);
                                }
                            } else {
                                game = (MenuEntry) Lists.firstOf(tied);
                            }
                        } else if (lastSelected != null) {
                            if (games.contains(lastSelected)) {
                                fallback = lastSelected;
                            }
                            if (fallback != null) {
                                game = fallback;
                            } else {
                                game = MenuEntry.BOMB;
                            }
                        } else {
                            game = MenuEntry.BOMB;
                        }
                    }
                }
                // The automatic pick is stored as "selected", so the next start restores it
                // through the constructor.
                host.selectedGame = game;
                host.saveGameChoice(game, "selected");
            }
            // The snapshot is rebuilt after every load, first or not. Club info is refreshed only
            // when the load succeeded.
            host.refreshState();
            if (error == null) {
                host.refreshClubInfo();
            }
        }
    }

    /**
     * Builds a plain label whose size is in sp. If defaults has the 0x10 bit, defaultColor
     * replaces color; if it has the 0x20 bit, bold is forced off. Example: 16 gives defaultColor
     * with bold as passed; 32 gives color and never bold.
     */
    public static TextView createLabel(int defaultColor, GameDialogs host, String text, float size, int color,
            boolean bold, int defaults) {
        int textColor = (defaults & 0x10) == 0 ? color : defaultColor;
        boolean isBold = (defaults & 0x20) != 0 ? false : bold;
        TextView view = new TextView(host.getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(textColor);
        view.setIncludeFontPadding(false);
        view.setGravity(16);
        view.setTypeface(Typeface.create("sans-serif", isBold ? 1 : 0));
        return view;
    }

    public static void refreshRooms(GameDialogs host) {
        // Any overlay is removed and the table goes back to tab 0 before the reload is posted.
        host.clearOverlay(true);
        host.getLocal().postAsync(new SwitchConverter(20), new ActionHandler3(host, 7));
    }

    /**
     * Runs the player records query on the calling thread and always answers done once. A thrown
     * Throwable is wrapped as a failure result inside the ResultBox. The manager flag is true when
     * the player's club list holds the identity's club with role owner or manager.
     */
    public static void loadBattleRecords(GameDialogs host, String playerId, ClubProfileIdentity identity,
            BattleRecordsQuery query, Transformer2 done) {
        Object result;
        try {
            Context context = host.getContext();
            String clubKey = identity.id;
            Object clubs = host.getLocal().clubs;
            boolean manager = false;
            check: {
                if (clubs == null || !((Collection) clubs).isEmpty()) {
                    Iterator iterator = ((Iterable) clubs).iterator();
                    ClubEntryItem entry;
                    do {
                        if (!iterator.hasNext()) {
                            break check;
                        }
                        entry = (ClubEntryItem) iterator.next();
                    } while (!GameUtils.valuesEqual(entry.id, identity.id)
                            || !ArrayUtils.asSet(new String[]{"owner", "manager"}).contains(entry.role));
                    manager = true;
                }
            }
            result = AppUtils.queryPlayerLobby(context, playerId, query, clubKey, manager);
        } catch (Throwable e) {
            result = CommonUtils2.failure(e);
        }
        done.transform(new ResultBox(result));
    }

    public static void retryLoad(GameDialogs host, FrameLayout layout, LobbyEvent event) {
        // Starts nothing while another load is running. loadingRooms is set before posting, so a
        // second tap cannot post twice.
        if (!host.loadingRooms) {
            host.loadingRooms = true;
            host.getLocal().postAsync(new ActionHandler3(host, 8), new ActionLambda(host, layout, event, 19));
        }
    }

    /**
     * Looks up the typed room code on the lobby worker. The button is disabled and dimmed to 0.42
     * alpha until onJoinByCodeResult decides what to do. The requestSerial captured here lets that
     * handler drop a result after another join, overlay or detach.
     */
    public static void joinByCode(GameDialogs host, TextView button, LambdaAdapter codeReader, FrameLayout layout,
            LobbyEvent event) {
        if (!host.loadingRooms) {
            host.loadingRooms = true;
            button.setEnabled(false);
            button.setAlpha(0.42F);
            int serial = host.requestSerial;
            host.getLocal().runOnLobbyWorker(new DispatchCallback(serial, host, codeReader),
                    new ClubAction(host, layout, serial, button, event));
        }
    }

    /**
     * Reports an alliance unread mark for the current club. It returns false when there is no
     * club, when cachedState belongs to another account or club, or when no state is cached.
     * Messages come from AllianceMessages.cache for the scope if present; otherwise they are built
     * from the "letters" array plus the optional "active" object. The result is true as soon as
     * one message is unread.
     */
    private final boolean getAllianceUnread() {
        Integer clubKey = getLocal().currentClubId;
        boolean unread = false;
        if (clubKey != null) {
            int clubNumber = clubKey;
            String scope = AllianceMessages.accountKey(getLocal().currentAccountId, String.valueOf(clubNumber));
            if (!GameUtils.valuesEqual(scope, cachedScope)) {
                return false;
            }
            JSONObject state = this.cachedState;
            if (state == null) {
                return false;
            }
            JSONArray letters = state.optJSONArray("letters");
            if (letters == null) {
                letters = new JSONArray();
            }
            List messages = (List) AllianceMessages.cache.get(scope);
            if (messages == null) {
                // Copies letters 0 through length-1 into a list, so a missing "letters" array
                // gives an empty list.
                IndexRange range = CommonUtils2.until(0, letters.length());
                ArrayList items = new ArrayList<>(CollectionUtils.sizeOrDefault(range));
                Iterator iterator = range.iterator();
                while (((IndexIterator) iterator).hasMore) {
                    Helpers.addObjectAt((IndexIterator) iterator, letters, items);
                }
                JSONObject active = state.optJSONObject("active");
                messages = Lists.plusAll(items, active != null ? CommonUtils2.listOf(active) : EmptyItems.INSTANCE);
            }
            if (!messages.isEmpty()) {
                Iterator iterator = messages.iterator();
                JSONObject message;
                Context context;
                do {
                    if (!iterator.hasNext()) {
                        return unread;
                    }
                    message = (JSONObject) iterator.next();
                    context = getContext();
                } while (!AllianceMessages.isUnread(context, scope, message));
                unread = true;
            }
        }
        return unread;
    }

    private final Typeface getClubBodyTypeface() {
        return (Typeface) bodyTypefaceLazy.getValue();
    }

    /**
     * Picks one of two prefixes, depending on whether the manager has a shared alliance lobby, and
     * appends the card count. While getDisplayedClubRoomCards returns null it returns a fixed
     * fallback text instead.
     */
    private final String getClubRoomCardDescription() {
        Number displayedClubRoomCards = getDisplayedClubRoomCards();
        if (displayedClubRoomCards != null) {
            int count = displayedClubRoomCards.intValue();
            String text = (getLocal().sharedLobby != null ? "\u8054\u76df\u5171\u6709" : "\u672c\u5708\u53ef\u7528")
                    + "\u623f\u5361 " + count + " \u5f20";
            if (text != null) {
                return text;
            }
        }
        return "\u672c\u5708\u53ef\u7528\u623f\u5361\u8bfb\u53d6\u4e2d";
    }

    /**
     * Inside an alliance the shared lobby's "balance" is used, and optInt gives 0 when it is
     * missing. Otherwise the count comes from the per-club map and is null until that club has an
     * entry.
     */
    private final Integer getDisplayedClubRoomCards() {
        ClubRoomManager local = getLocal();
        JSONObject alliance = local.sharedLobby;
        Integer cards;
        if (alliance != null) {
            cards = alliance.optInt("balance");
        } else {
            Number clubKey = local.currentClubId;
            if (clubKey != null) {
                int clubNumber = clubKey.intValue();
                cards = (Integer) local.roomCardsByClub.get(clubNumber);
            } else {
                cards = null;
            }
        }
        return cards;
    }

    /**
     * The club the lobby shows now, as the scope (scopeKey) a quick join was started in: RoomCallback2's
     * join compares it with that scope, so a join started for another club or player is refused.
     */
    public final String currentClubId() {
        return scopeKey();
    }

    private final ClubRoomManager getLocal() {
        return (ClubRoomManager) localLazy.getValue();
    }

    private final boolean getOnlineMahjongPreview() {
        return false;
    }

    private final Typeface getPanelTypeface() {
        return (Typeface) panelTypefaceLazy.getValue();
    }

    /**
     * Returns the pending application count only for an owner or manager of the current club, and
     * 0 for everyone else or when the map has no entry.
     */
    private final int getPendingApplicationCount() {
        ClubRoomManager local = getLocal();
        Number clubKey = local.currentClubId;
        if (clubKey != null) {
            int clubNumber = clubKey.intValue();
            Object clubs = local.clubs;
            managed: {
                notManaged: {
                    if (clubs == null || !((Collection) clubs).isEmpty()) {
                        Iterator iterator = ((Iterable) clubs).iterator();
                        ClubEntryItem entry;
                        do {
                            if (!iterator.hasNext()) {
                                break notManaged;
                            }
                            entry = (ClubEntryItem) iterator.next();
                        } while (!GameUtils.valuesEqual(entry.id, String.valueOf(clubNumber))
                                || !ArrayUtils.asSet(new String[]{"owner", "manager"}).contains(entry.role));
                        break managed;
                    }
                }
                // Clearing clubKey marks the player as not managing, so the lookup below is
                // skipped and 0 is returned.
                clubKey = null;
            }
            if (clubKey != null) {
                int managedNumber = clubKey.intValue();
                Integer count = (Integer) local.pendingApplications.get(managedNumber);
                if (count != null) {
                    return count;
                }
            }
        }
        return 0;
    }

    /**
     * Completion of joinByCode. loadingRooms is reset first. The result is then ignored unless the
     * same panel is still the overlay, no newer request has started and the view is attached. On
     * error the button is enabled again and a toast explains the error. On success a pending room
     * is launched; without one, the snapshot is rebuilt and the panel reopens for the same event.
     */
    public static void onJoinByCodeResult(GameDialogs host, FrameLayout layout, int serial, TextView button,
            LobbyEvent event, String error) {
        host.loadingRooms = false;
        if (host.overlay == layout && serial == host.requestSerial && host.isAttachedToWindow()) {
            if (error != null) {
                button.setEnabled(true);
                button.setAlpha(1.0F);
                Context context = host.getContext();
                AppHelper.makeToast(context, CommonUtils2.friendlyMessage(error), 1).show();
            } else {
                // The pending room is taken out of the manager before launching, so a later join
                // result cannot find it and launch it a second time.
                ClubLocalRoom pending = host.getLocal().pendingRoom;
                if (pending != null && host.roomLauncher != null) {
                    host.getLocal().pendingRoom = null;
                    host.clearOverlay(true);
                    String roomId = pending.roomId;
                    // Saves the round and rate settings and the room-to-club mapping before
                    // saveGameChoiceAll hands the seats to the room launcher.
                    host.saveRoomPrefs(pending.totalRounds, roomId);
                    host.saveGameChoiceAll(pending.game, pending.roomId, pending.toSeatInfos());
                } else {
                    host.refreshState();
                    host.showPanel2(event);
                }
            }
        }
    }

    /**
     * Runs the chosen manage action: removing a player, dissolving the room or deleting the table.
     * It does nothing while a previous action is working or before the room has been verified. It
     * sets working, clears the message and makes the dialog non-cancelable. It then re-renders
     * through the redraw callback so the busy state shows before the worker starts.
     */
    public static void confirmManage(FlagState working, FlagState verified, Splitter target, FlagState dissolving,
            FlagState deleting, Splitter message, Dialog dialog, Splitter redraw, GameDialogs host, Splitter room,
            FlagState canDelete) {
        if (!working.value && verified.value) {
            PremiumLobbyPlayer player = (PremiumLobbyPlayer) target.value;
            boolean dissolve = dissolving.value;
            boolean delete = deleting.value;
            working.value = true;
            message.value = null;
            dialog.setCancelable(false);
            Object draw = redraw.value;
            ((ValueProvider) draw).getValue();
            host.getLocal().postAsync(new ExecuteAction(delete, room, dissolve, player, canDelete, deleting),
                    new RoomManageResult(host, dialog, working, message, redraw, delete, dissolve, player));
        }
    }

    /**
     * Same flow as loadBattleRecords, but runs the lobby page query. It also always answers done,
     * wrapping a failure in the ResultBox.
     */
    public static void loadBattleStats(GameDialogs host, String playerId, ClubProfileIdentity identity,
            BattleRecordsQuery query, Transformer2 done) {
        Object result;
        try {
            Context context = host.getContext();
            String clubKey = identity.id;
            Object clubs = host.getLocal().clubs;
            boolean manager = false;
            check: {
                if (clubs == null || !((Collection) clubs).isEmpty()) {
                    Iterator iterator = ((Iterable) clubs).iterator();
                    ClubEntryItem entry;
                    do {
                        if (!iterator.hasNext()) {
                            break check;
                        }
                        entry = (ClubEntryItem) iterator.next();
                    } while (!GameUtils.valuesEqual(entry.id, identity.id)
                            || !ArrayUtils.asSet(new String[]{"owner", "manager"}).contains(entry.role));
                    manager = true;
                }
            }
            result = AppUtils.queryLobbyPage(context, playerId, query, clubKey, manager);
        } catch (Throwable e) {
            result = CommonUtils2.failure(e);
        }
        done.transform(new ResultBox(result));
    }

    /**
     * Completion of a join. One specific error text is shown as a toast only when MAHJONG is
     * selected; other errors are always shown. On success a pending room is launched and removed
     * from the manager; without one, the snapshot is rebuilt.
     */
    public static void onJoinResult(GameDialogs host, String error) {
        if (error != null) {
            if (host.selectedGame == MenuEntry.MAHJONG
                    || !StringUtils2.containsText(error, "\u5df2\u5f00\u5c40\u6216\u5df2\u6ee1", false)) {
                Context context = host.getContext();
                AppHelper.makeToast(context, error, 1).show();
            }
        } else {
            ClubLocalRoom pending = host.getLocal().pendingRoom;
            if (pending != null && host.roomLauncher != null) {
                host.getLocal().pendingRoom = null;
                host.clearOverlay(true);
                String roomId = pending.roomId;
                host.saveRoomPrefs(pending.totalRounds, roomId);
                ArrayList seats = pending.toSeatInfos();
                host.saveGameChoiceAll(pending.game, roomId, seats);
            } else {
                host.refreshState();
            }
        }
    }

    /**
     * Rebuilds the whole manage card from the shared holders every time it runs. Handlers change
     * the holders and call redraw to run it again. A chosen target player, a pending dissolve or a
     * pending delete shows a confirmation page; otherwise it shows the seated players with
     * per-player actions.
     */
    public static void renderManageDialog(LinearLayout layout, Splitter target, FlagState dissolving,
            FlagState deleting, GameDialogs host, Splitter room, int secondaryColor, Splitter message,
            FlagState working, FlagState verified, FlagState canDelete, int textColor, float scale, Dialog dialog,
            int dangerColor, int highlightColor, Splitter redraw) {
        layout.removeAllViews();
        // A chosen player or a pending dissolve/delete switches the dialog to its confirmation page
        int confirming;
        if (target.value == null && !dissolving.value && !deleting.value) {
            confirming = 0;
        } else {
            confirming = 1;
        }
        LinearLayout header = new LinearLayout(host.getContext());
        header.setGravity(16);
        TextView title = createLabel(textColor, host,
                confirming != 0
                ? deleting.value ? "\u5220\u9664\u6b64\u684c\u5b50\uff1f"
                : dissolving.value ? "\u89e3\u6563\u6b64\u623f\u95f4\uff1f" : "\u79fb\u51fa\u6b64\u73a9\u5bb6\uff1f"
                : "\u623f\u95f4\u7ba1\u7406", 17.0F, 0, true, 16);
        int rowHeight;
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, rowHeight = (int) (32 * scale), 1.0F);
        ViewGroup headerGroup = header;
        headerGroup.addView(title, titleParams);
        // Defaults 192 keep the close button in the idle color. Like every button here, it is
        // disabled while working is true.
        View close = createManageButtonWithDefaults(host, dangerColor, highlightColor, working, scale, "\u00d7", false,
                new BackgroundTask2(8, dialog), 192);
        close.setContentDescription("\u5173\u95ed\u623f\u95f4\u7ba1\u7406");
        int closeWidth;
        headerGroup.addView(close, new LinearLayout.LayoutParams(closeWidth = (int) (36 * scale), rowHeight));
        layout.addView(headerGroup);
        PremiumLobbyV2Room current = (PremiumLobbyV2Room) room.value;
        layout.addView(createLabel(textColor, host,
                "\u623f\u95f4 " + current.id + " \u00b7 " + current.game.label + " \u00b7 "
                + (current.isPlaying ? "\u5bf9\u5c40\u4e2d" : "\u7b49\u5f85\u5f00\u5c40"), 11.0F, secondaryColor, false,
                32), new LinearLayout.LayoutParams(-1, (int) (25 * scale)));
        // The confirmation page shows the target's row, if any, and a hint. The hint depends on
        // delete versus dissolve versus removal, and for delete on whether anyone is still seated.
        if (confirming != 0) {
            PremiumLobbyPlayer player = (PremiumLobbyPlayer) target.value;
            if (player != null) {
                layout.addView(createPlayerRow(host, scale, secondaryColor, textColor, player),
                        new LinearLayout.LayoutParams(-1, (int) (60 * scale)));
            }
            TextView hint = createLabel(textColor, host,
                    deleting.value
                    ? ((PremiumLobbyV2Room) room.value).players.isEmpty()
                    ? "\u5220\u9664\u540e\uff0c\u8fd9\u5f20\u65b0\u684c\u5b50\u5c06\u4ece\u4eb2\u53cb\u5708\u79fb\u9664\u3002"
                    : "\u672c\u684c\u5c1a\u672a\u5f00\u5c40\u3002\u5220\u9664\u540e\u5c06\u5173\u95ed\u672c\u684c\uff0c\u5728\u5ea7\u73a9\u5bb6\u9700\u8fd4\u56de\u4eb2\u53cb\u5708\u3002"
                    : dissolving.value
                    ? "\u5173\u95ed\u672c\u684c\u5e76\u79fb\u51fa\u6240\u6709\u73a9\u5bb6\uff0c\u7ed3\u7b97\u6309\u5f53\u524d\u73a9\u6cd5\u89c4\u5219\u5904\u7406\u3002"
                    : "\u4ec5\u79fb\u51fa\u5f53\u524d\u684c\uff0c\u4e0d\u79fb\u9664\u4eb2\u53cb\u5708\u6210\u5458\u8eab\u4efd\u3002",
                    12.0F, secondaryColor, false, 32);
            hint.setLineSpacing((int) (4 * scale), 1.0F);
            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-1, -2);
            hintParams.topMargin = (int) (8 * scale);
            hintParams.bottomMargin = (int) (18 * scale);
            layout.addView(hint, hintParams);
        } else {
            LinearLayout list = new LinearLayout(host.getContext());
            list.setOrientation(1);
            // Players are sorted with SeatComparator before rows are built, so the list order
            // comes from the comparator and not from the room's player order.
            for (PremiumLobbyPlayer player : (List<PremiumLobbyPlayer>) Lists.sortedWith(
                    ((PremiumLobbyV2Room) room.value).players, new SeatComparator(2))) {
                ViewGroup row = createPlayerRow(host, scale, secondaryColor, textColor, player);
                String accountId = host.getLocal().currentAccountId;
                boolean self = GameUtils.valuesEqual(player.id, accountId);
                int buttonHeight;
                // A remove button appears only for another player, while the room is not playing,
                // has no round started (currentRound ≤ 0) and has been verified. Every other case
                // shows a status label: one text for the player's own row, and another depending
                // on whether the room is playing.
                addStatus: {
                    if (!self) {
                        PremiumLobbyV2Room shown = (PremiumLobbyV2Room) room.value;
                        if (!shown.isPlaying && shown.currentRound <= 0) {
                            if (verified.value) {
                                Button remove = createManageButtonWithDefaults(host, dangerColor, highlightColor,
                                        working, scale, "\u79fb\u51fa", false,
                                        new ManageAction(target, player, message, redraw, 7), 192);
                                LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(
                                        (int) (58 * scale), buttonHeight = rowHeight);
                                removeParams.leftMargin = (int) (8 * scale);
                                row.addView(remove, removeParams);
                                break addStatus;
                            }
                            buttonHeight = rowHeight;
                        } else {
                            buttonHeight = rowHeight;
                        }
                    } else {
                        buttonHeight = rowHeight;
                    }
                    TextView status = createLabel(textColor, host,
                            self ? "\u672c\u4eba"
                            : ((PremiumLobbyV2Room) room.value).isPlaying ? "\u5bf9\u5c40\u4e2d" : "\u6838\u5bf9\u4e2d",
                            12.0F, secondaryColor, false, 32);
                    LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-2, -2);
                    statusParams.leftMargin = (int) (8 * scale);
                    row.addView(status, statusParams);
                }
                list.addView(row, new LinearLayout.LayoutParams(-1, (int) (51 * scale)));
                rowHeight = buttonHeight;
            }
            ViewGroup listGroup = list;
            if (((PremiumLobbyV2Room) room.value).players.isEmpty()) {
                listGroup.addView(createLabel(textColor, host, "\u5f53\u524d\u6ca1\u6709\u5728\u5ea7\u73a9\u5bb6",
                        13.0F, secondaryColor, false, 32), new LinearLayout.LayoutParams(-1, (int) (45 * scale)));
            }
            // List height is max(1, players) × 51 units, capped by the screen height minus 170
            // units (222 when a message is shown), and at least 65 units. Example: scale 2, 3
            // players, screen 1600 px: 306 px against a cap of 1260, so 306.
            int maxHeight = Math.max((int) (65 * scale),
                    host.getResources().getDisplayMetrics().heightPixels
                    - (int) ((message.value == null ? 170 : 222) * scale));
            ScrollView scroller = new ScrollView(host.getContext());
            scroller.setFillViewport(false);
            scroller.addView(listGroup);
            layout.addView(scroller,
                    new LinearLayout.LayoutParams(-1,
                    Math.min(Math.max(1, ((PremiumLobbyV2Room) room.value).players.size()) * (int) (51 * scale),
                    maxHeight)));
        }
        String text = (String) message.value;
        // An error message from the last action is shown in dangerColor, at most 3 lines, as a
        // live region so screen readers announce it.
        if (text != null) {
            TextView notice = createLabel(textColor, host, text, 12.0F, dangerColor, false, 32);
            notice.setMaxLines(3);
            int noticePadding = (int) (6 * scale);
            notice.setPadding(0, noticePadding, 0, noticePadding);
            notice.setAccessibilityLiveRegion(1);
            layout.addView(notice);
        }
        LinearLayout footer = new LinearLayout(host.getContext());
        footer.setGravity(16);
        ViewGroup footerGroup;
        // The confirmation footer holds a back button that clears the pending choice and a filled
        // confirm button. The confirm label switches to a busy text while working is true.
        if (confirming != 0) {
            BackToListAction back = new BackToListAction(target, dissolving, deleting, message, redraw, 1);
            footerGroup = footer;
            int buttonHeight;
            footerGroup.addView(createManageButtonWithDefaults(host, dangerColor, highlightColor, working, scale,
                    "\u8fd4\u56de\u540d\u5355", false, back, 192),
                    new LinearLayout.LayoutParams(0, buttonHeight = (int) (38 * scale), 1.0F));
            Button confirm = createManageButton(host, dangerColor, highlightColor, working, scale,
                    working.value ? "\u5904\u7406\u4e2d\u2026"
                    : deleting.value ? "\u786e\u8ba4\u5220\u9664"
                    : dissolving.value ? "\u786e\u8ba4\u89e3\u6563" : "\u786e\u8ba4\u79fb\u51fa", true, true,
                    new ConfirmManageAction(working, verified, target, dissolving, deleting, message, dialog, redraw,
                    host, room, canDelete));
            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0F);
            confirmParams.leftMargin = (int) (10 * scale);
            footerGroup.addView(confirm, confirmParams);
        } else {
            footerGroup = footer;
            boolean checked = verified.value;
            int buttonHeight;
            // The delete button needs both a verified room and canDelete. Otherwise a status label
            // explains the state: working, not verified, or the room already running.
            if (checked && canDelete.value) {
                footerGroup.addView(createManageButtonWithDefaults(host, dangerColor, highlightColor, working, scale,
                        "\u5220\u9664\u684c\u5b50", true, new TaskRunnable2(deleting, message, redraw), 128),
                        new LinearLayout.LayoutParams(0, buttonHeight = closeWidth, 1.0F));
            } else {
                buttonHeight = closeWidth;
                footerGroup.addView(createLabel(textColor, host,
                        working.value ? "\u6b63\u5728\u6838\u5bf9\u623f\u95f4\u2026"
                        : !checked ? "\u6838\u5bf9\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00"
                        : "\u672c\u684c\u5df2\u5f00\u5c40\uff0c\u8bf7\u4f7f\u7528\u89e3\u6563\u623f\u95f4", 11.0F,
                        secondaryColor, false, 32), new LinearLayout.LayoutParams(0, -2, 1.0F));
            }
            // Dissolve is offered only while someone is seated. It shares the row width when
            // delete is also possible; otherwise it is a fixed 94 units wide.
            if (!((PremiumLobbyV2Room) room.value).players.isEmpty()) {
                Button dissolve = createManageButtonWithDefaults(host, dangerColor, highlightColor, working, scale,
                        "\u89e3\u6563\u623f\u95f4", true, new ManageAction(verified, dissolving, message, redraw, 8),
                        128);
                LinearLayout.LayoutParams dissolveParams;
                if (canDelete.value) {
                    dissolveParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0F);
                } else {
                    dissolveParams = new LinearLayout.LayoutParams((int) (94 * scale), buttonHeight);
                }
                dissolveParams.leftMargin = (int) (10 * scale);
                footerGroup.addView(dissolve, dissolveParams);
            }
        }
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
        footerParams.topMargin = (int) (12 * scale);
        layout.addView(footerGroup, footerParams);
    }

    /**
     * Inside an alliance the club's own id is kept, but the name and number come from the shared
     * lobby and the emblem is "koi".
     */
    public static final ClubProfileIdentity allianceIdentity(GameDialogs host) {
        ClubProfileIdentity identity = host.buildMemberInfo();
        JSONObject alliance = host.getLocal().sharedLobby;
        if (alliance != null) {
            String id = identity.id;
            String name = alliance.optString("name");
            String number = alliance.optString("number");
            identity = new ClubProfileIdentity(id, name, "koi", number);
        }
        return identity;
    }

    public static final boolean hasAllianceUnread(GameDialogs host) {
        return host.getAllianceUnread();
    }

    public static final String clubRoomCardDescription(GameDialogs host) {
        return host.getClubRoomCardDescription();
    }

    public static final Integer displayedClubRoomCards(GameDialogs host) {
        return host.getDisplayedClubRoomCards();
    }

    public static final ClubRoomManager local(GameDialogs host) {
        return host.getLocal();
    }

    public static final int pendingApplicationCount(GameDialogs host) {
        return host.getPendingApplicationCount();
    }

    /**
     * Opens room management for a manager when no manage dialog is open. Special play types go to
     * the create-room editor for that room through prepareCreateRoom. Other games get a
     * full-screen dialog whose holders are shared by the renderer, the button actions and the
     * verification callback.
     */
    public static final void showRoomManage(GameDialogs host, PremiumLobbyV2Room room) {
        if (host.canManage() && host.playerDialog == null) {
            if (GameUtils.isSpecialPlayType(room.game)) {
                host.prepareCreateRoom(room.id);
            } else {
                float scale = host.getResources().getDisplayMetrics().density;
                int textColor = Color.rgb(38, 63, 78);
                int secondaryColor = Color.rgb(104, 124, 133);
                int highlightColor = Color.rgb(38, 119, 112);
                int dangerColor = Color.rgb(166, 77, 65);
                Dialog dialog = new Dialog(host.getContext());
                dialog.requestWindowFeature(1);
                host.playerDialog = dialog;
                Splitter roomRef = new Splitter();
                roomRef.value = room;
                Splitter targetRef = new Splitter();
                FlagState dissolving = new FlagState();
                FlagState deleting = new FlagState();
                FlagState canDelete = new FlagState();
                FlagState working = new FlagState();
                // working starts as true, so every button is disabled until the verification
                // posted at the end of this method reports back.
                working.value = true;
                Splitter messageRef = new Splitter();
                FlagState verified = new FlagState();
                LinearLayout card = new LinearLayout(host.getContext());
                card.setOrientation(1);
                int horizontal = (int) (18 * scale);
                int vertical = (int) (12 * scale);
                card.setPadding(horizontal, vertical, horizontal, vertical);
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                        new int[]{-1, Color.rgb(235, 250, 249)});
                drawable.setCornerRadius((int) (23 * scale));
                drawable.setStroke((int) (1 * scale), -1);
                card.setBackground(drawable);
                // redrawRef holds the renderer itself, so any handler can re-render the card; the
                // first render happens right away.
                Splitter redrawRef = new Splitter();
                DialogSetupTask renderer = new DialogSetupTask(card, targetRef, dissolving, deleting, host, roomRef,
                        secondaryColor, messageRef, working, verified, canDelete, textColor, scale, dialog, dangerColor,
                        highlightColor, redrawRef);
                redrawRef.value = renderer;
                renderer.getValue();
                FrameLayout root = new FrameLayout(host.getContext());
                root.setBackgroundColor(Color.argb(97, 0, 0, 0));
                root.setClickable(true);
                // The card is min(360 units, screen width − 32 units) wide and centered. Example:
                // scale 3 on a 1080 px screen gives min(1080, 984) = 984 px.
                root.addView(card,
                        new FrameLayout.LayoutParams(Math.min((int) (360 * scale),
                        root.getResources().getDisplayMetrics().widthPixels - (int) (32 * scale)), -2, 17));
                root.setOnApplyWindowInsetsListener(new SafeAreaInsetsListener());
                dialog.setContentView(root);
                // Touching outside does not close the dialog. The root's translucent black
                // background dims the screen instead of the window dim, which is cleared and set
                // to 0.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogDismissHandler(host, dialog, 3));
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.addFlags(1024);
                    window.clearFlags(2);
                    window.setDimAmount(0.0F);
                    if (Build.VERSION.SDK_INT >= 28) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        UiCompat.enableCutoutMode(attributes);
                        window.setAttributes(attributes);
                    }
                }
                // After show, the window is stretched to full screen and the system bars are
                // hidden: through the insets controller on API 30 and later, or through the decor
                // view's visibility flags on older versions.
                dialog.show();
                Window shownWindow = dialog.getWindow();
                if (shownWindow != null) {
                    shownWindow.setLayout(-1, -1);
                    if (Build.VERSION.SDK_INT >= 30) {
                        SystemUiHelper.disableFitsSystemWindows(shownWindow);
                        WindowInsetsController windowInsetsController = shownWindow.getDecorView()
                                .getWindowInsetsController();
                        if (windowInsetsController != null) {
                            windowInsetsController.hide(WindowInsets.Type.systemBars());
                            SystemUiHelper.setTransientBarsBySwipe(windowInsetsController);
                        }
                    } else {
                        shownWindow.getDecorView().setSystemUiVisibility(5894);
                    }
                }
                root.requestApplyInsets();
                // The worker checks the room and fills canDelete. The continuation receives
                // working, verified, the message and redrawRef to update the card.
                host.getLocal().postAsync(new ActionLambda(room, roomRef, canDelete, 20),
                        new ContinuationLambda(host, dialog, working, verified, messageRef, redrawRef, 2));
            }
        }
    }

    /**
     * Records the overlay. For a non-null overlay it first stops the table's swipe: listeners are
     * removed before cancel, so cancelling does not fire their end callbacks. The drag state and
     * page offset are reset, and touches on the pager are blocked for the next 240 ms. Passing
     * null only clears the field.
     */
    private final void setActiveOverlay(FrameLayout overlay) {
        if (overlay != null) {
            ClubLobbyView table = tableView;
            SwipeDeckLayout swipe = table.swipe;
            Animator running = swipe.settleAnimator;
            if (running != null) {
                running.removeAllListeners();
            }
            ValueAnimator animator = swipe.settleAnimator;
            if (animator != null) {
                animator.cancel();
            }
            swipe.settleAnimator = null;
            swipe.dragActive = false;
            swipe.tracking = false;
            swipe.settledIndex = 0;
            ClubLobbyView owner = swipe.pager;
            owner.pageRoot.setTranslationX(0.0F);
            swipe.ignoreGesture = true;
            owner.touchBlockedUntil = SystemClock.uptimeMillis() + 240L;
            table.cancelPress();
            table.refreshTouchState();
        }
        this.overlay = overlay;
    }

    /**
     * Chooses the room for a quick join and throws IllegalStateException with a message text
     * whenever no valid choice exists. The scope and game must still match what the caller started
     * with. A room the player already sits in must be of the same game. A previous target is
     * accepted again only if it has the same id, game and deck and is still own or waiting with a
     * free seat. Otherwise QuickJoin.pickRoom decides.
     */
    public static final ClubQuickTarget pickQuickJoinRoom(GameDialogs host, String scope, MenuEntry game,
            ClubQuickTarget previous, List rooms) {
        if (!GameUtils.valuesEqual(host.scopeKey(), scope) || host.selectedGame != game) {
            throw new IllegalStateException(
                    "\u4eb2\u53cb\u5708\u6216\u6e38\u620f\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u5feb\u901f\u52a0\u5165");
        }
        Iterator iterator = rooms.iterator();
        Object match;
        Object item;
        do {
            boolean hasNext = iterator.hasNext();
            match = null;
            if (!hasNext) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!((ClubQuickTarget) item).own);
        ClubQuickTarget current = (ClubQuickTarget) item;
        if (current != null) {
            MenuEntry currentGame = current.game;
            if (currentGame != game) {
                String message = StringJoin.of("\u4f60\u5df2\u5728", currentGame.label,
                        "\u623f\u95f4\uff0c\u8bf7\u5148\u8fd4\u56de\u6216\u79bb\u5f00\u8be5\u623f\u95f4");
                throw new IllegalStateException(message.toString());
            }
        }
        if (previous != null) {
            Iterator candidates = rooms.iterator();
            while (candidates.hasNext()) {
                Object candidateItem = candidates.next();
                ClubQuickTarget candidate = (ClubQuickTarget) candidateItem;
                if (candidate.id.equals(previous.id) && candidate.game == previous.game
                        && candidate.deck == previous.deck
                        && (candidate.own || candidate.waiting && candidate.count < candidate.capacity)) {
                    match = candidateItem;
                    break;
                }
            }
            ClubQuickTarget same = (ClubQuickTarget) match;
            if (same == null) {
                throw new IllegalStateException(
                        "\u521a\u624d\u7684\u623f\u95f4\u5df2\u6ee1\u3001\u5df2\u5f00\u5c40\u6216\u5df2\u5173\u95ed\uff0c\u8bf7\u91cd\u65b0\u5feb\u901f\u52a0\u5165");
            }
            return same;
        }
        ClubQuickTarget picked = QuickJoin.pickRoom(rooms, game, host.getSavedBombMode());
        if (picked == null) {
            throw new IllegalStateException(("\u5f53\u524d" + game.label + "\u6682\u65e0\u53ef\u52a0\u5165\u623f\u95f4")
                    .toString());
        }
        return picked;
    }

    /**
     * Joins the chosen target, asking first in one case: it is a first attempt, the target is a
     * BOMB room the player is not in, someone is waiting, and the saved or recommended deck count
     * (2 or 3) differs from the target's. Example: saved 2, recommended 3, target 2: the saved
     * value matches, but 3 does not, so the dialog is shown.
     */
    public static final void confirmQuickJoin(ClubQuickTarget previous, GameDialogs host, Integer recommendedDeck,
            String scope, MenuEntry game, ClubQuickTarget target) {
        MenuEntry targetGame = target.game;
        if (previous == null) {
            Integer savedDeck = host.getSavedBombMode();
            if (targetGame == MenuEntry.BOMB && !target.own) {
                int waiting = target.count;
                if (waiting > 0) {
                    ArrayList decks = ArrayFilters.nonNull(new Integer[]{savedDeck, recommendedDeck});
                    if (!decks.isEmpty()) {
                        for (Number number : (ArrayList<Number>) decks) {
                            int deck = number.intValue();
                            if (ArrayUtils.asSet(new Integer[]{2, 3}).contains(deck)) {
                                int targetDeck = target.deck;
                                if (deck != targetDeck) {
                                    // The recommended room uses another deck count than the player's choice
                                    Dialog previousDialog = host.confirmDialog;
                                    if (previousDialog != null) {
                                        previousDialog.dismiss();
                                    }
                                    // The dialog's positive button starts the join through
                                    // JoinRoomConfirmListener with the same target and scope.
                                    // Click sounds are turned off on both buttons after show, once
                                    // the buttons exist.
                                    AlertDialog dialog = new AlertDialog.Builder(host.getContext())
                                            .setTitle("\u52a0\u5165" + (targetDeck == 2 ? "\u4e8c\u526f" : "\u4e09\u526f")
                                            + "\u70b8\u5f39")
                                            .setMessage("\u5f53\u524d\u63a8\u8350"
                                            + (targetDeck == 2 ? "\u4e8c\u526f" : "\u4e09\u526f")
                                            + "\u70b8\u5f39\uff0c\u5df2\u6709" + waiting
                                            + "\u4eba\u7b49\u5f85\u3002\u786e\u8ba4\u52a0\u5165\u8fd9\u4e2a\u6a21\u5f0f\u5417\uff1f")
                                            .setNegativeButton("\u53d6\u6d88", new ContextClickListener(host))
                                            .setPositiveButton("\u786e\u8ba4\u52a0\u5165",
                                            new JoinRoomConfirmListener(host, target, scope)).create();
                                    host.confirmDialog = dialog;
                                    dialog.setOnDismissListener(new DialogDismissHandler(host, dialog, 4));
                                    dialog.show();
                                    dialog.getButton(-1).setSoundEffectsEnabled(false);
                                    dialog.getButton(-2).setSoundEffectsEnabled(false);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Joins directly with fromQuickJoin true. RoomCallback2 receives the scope, target and
        // game captured here.
        RoomCallback2 onJoined = new RoomCallback2(host, scope, target, game, 11);
        host.joinRoom(targetGame, target.id, true, onJoined);
    }

    /**
     * Starts the first rooms load unless one is already running. The two callbacks share stateRef
     * and scopeRef. scopeRef starts empty, so a load that never fills it fails onRoomsLoaded's
     * scope check and caches no alliance state.
     */
    public final void loadInitialData() {
        if (loadingRooms) {
            return;
        }
        loadingRooms = true;
        Splitter stateRef = new Splitter();
        Splitter scopeRef = new Splitter();
        scopeRef.value = "";
        getLocal().postAsync(new LoadCallback(this, scopeRef, stateRef, 0), new LoadCallback(this, stateRef, scopeRef, 1));
    }

    /**
     * Describes the current club. The id is the current club number as text, or "" with no club.
     * The name, emblem and number come from the matching club entry; the fallbacks are the
     * manager's club name, "koi" and the id.
     */
    public final ClubProfileIdentity buildMemberInfo() {
        Integer clubKey = getLocal().currentClubId;
        Object match = null;
        String id;
        if (clubKey != null) {
            id = clubKey.toString();
        } else {
            id = null;
        }
        if (id == null) {
            id = "";
        }
        Iterator iterator = ((Iterable) getLocal().clubs).iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (GameUtils.valuesEqual(((ClubEntryItem) item).id, id)) {
                match = item;
                break;
            }
        }
        ClubEntryItem entry = (ClubEntryItem) match;
        String name = entry != null ? entry.name : getLocal().clubName;
        String emblem;
        if (entry == null || (emblem = entry.emblem) == null) {
            emblem = "koi";
        }
        String number;
        if (entry == null || (number = entry.number) == null) {
            number = id;
        }
        return new ClubProfileIdentity(id, name, emblem, number);
    }

    /**
     * Removes the active overlay if there is one. It hides the soft keyboard for the code field,
     * detaches the overlay, and clears the editor flag when the removed overlay is the create-room
     * editor. Focus and accessibility go back to the table. With resetTab true, tab 0 is selected
     * even when no overlay is open.
     */
    public final void clearOverlay(boolean resetTab) {
        ClubLobbyView table = tableView;
        if (resetTab) {
            table.selectTab(0, true);
        }
        View current = this.overlay;
        if (current == null) {
            return;
        }
        View input = this.codeInput;
        if (input != null) {
            Object systemService = getContext().getSystemService("input_method");
            InputMethodManager manager;
            if (systemService instanceof InputMethodManager) {
                manager = (InputMethodManager) systemService;
            } else {
                manager = null;
            }
            if (manager != null) {
                manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
            input.clearFocus();
        }
        ViewParent parent = current.getParent();
        ViewGroup group;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        } else {
            group = null;
        }
        if (group != null) {
            group.removeView(current);
        }
        setActiveOverlay(null);
        if (current instanceof ClubRegisterView && table.createRoomOpen) {
            table.createRoomOpen = false;
            View button = table.createRoomButton;
            if (button != null) {
                button.invalidate();
            }
        }
        // On API 31 and later the table's layout is refreshed after the overlay goes away.
        if (Build.VERSION.SDK_INT >= 31) {
            DisplayHelper.refreshLayout(table);
        }
        this.codeInput = null;
        table.setImportantForAccessibility(0);
        table.requestFocus();
    }

    /**
     * Dispatches a lobby event. Incrementing refreshCount first makes any create-room preparation
     * still running stale. Nothing happens while busy. Most panel events open their overlay and
     * return. Game selections update the selected game. The remaining events depend on readOnly,
     * an outside listener, or the default join and create handling.
     */
    public final void showPanel(LobbyEvent event) {
        this.refreshCount++;
        if (this.busy) {
            return;
        }
        loaded = true;
        boolean selection = event instanceof SelectGameAction;
        MenuEntry home = MenuEntry.HOME;
        MenuEntry bomb = MenuEntry.BOMB;
        if (selection) {
            MenuEntry game = ((SelectGameAction) event).game;
            // A selection is stored as "selected" before anything else, with HOME stored as BOMB.
            saveGameChoice(game == home ? bomb : game, "selected");
        }
        ShowRankEvent createRoom = ShowRankEvent.INSTANCE;
        if (GameUtils.valuesEqual(event, createRoom)) {
            prepareCreateRoom(null);
            return;
        }
        ShowRulesEvent rules = ShowRulesEvent.INSTANCE;
        if (GameUtils.valuesEqual(event, rules)) {
            // Inside an alliance the rules event shows the alliance room list instead of the card
            // ledger.
            if (getLocal().sharedLobby != null) {
                showRoomList(true);
                return;
            }
            clearOverlay(true);
            Context context = getContext();
            ClubProfileIdentity identity = buildMemberInfo();
            String name = this.clubName;
            String player = this.playerName;
            DeckTask onClose = new DeckTask(this, 0);
            // A club outside an alliance keeps its room cards in its own ledger (the owner's account).
            CardLedgerView view = new CardLedgerView(context, identity, name, player, onClose);
            setActiveOverlay(view);
            tableView.setImportantForAccessibility(4);
            addView(view, new FrameLayout.LayoutParams(-1, -1));
            view.requestFocus();
            return;
        }
        ShowFriendsEvent friends = ShowFriendsEvent.INSTANCE;
        if (GameUtils.valuesEqual(event, friends)) {
            showRoomList(false);
            return;
        }
        ShowShopEvent shop = ShowShopEvent.INSTANCE;
        if (GameUtils.valuesEqual(event, shop)) {
            clearOverlay(true);
            ClubProfileIdentity identity = buildMemberInfo();
            Object clubs = getLocal().clubs;
            boolean manager;
            found: {
                scan: {
                    if (clubs == null || !((Collection) clubs).isEmpty()) {
                        Iterator iterator = ((Iterable) clubs).iterator();
                        ClubEntryItem entry;
                        do {
                            if (!iterator.hasNext()) {
                                break scan;
                            }
                            entry = (ClubEntryItem) iterator.next();
                        } while (!GameUtils.valuesEqual(entry.id, identity.id)
                                || !ArrayUtils.asSet(new String[]{"owner", "manager"}).contains(entry.role));
                        manager = true;
                        break found;
                    }
                }
                manager = false;
            }
            Context context = getContext();
            boolean giftDiamonds = tableView.mistTablesV2;
            ActionHandler3 onGift = new ActionHandler3(this, 2);
            ActionHandler3 onRefresh = new ActionHandler3(this, 3);
            DeckTask onClose = new DeckTask(this, 1);
            ClubProfileView view = new ClubProfileView(context, identity, manager, giftDiamonds, onGift, onRefresh, onClose);
            setActiveOverlay(view);
            tableView.setImportantForAccessibility(4);
            addView(view, new FrameLayout.LayoutParams(-1, -1));
            view.requestFocus();
            return;
        }
        ShowSettingsEvent settings = ShowSettingsEvent.INSTANCE;
        // The settings event needs a current club. It increments requestSerial and moves the table
        // to tab 2 before opening the club center.
        if (GameUtils.valuesEqual(event, settings) && getLocal().currentClubId != null) {
            ClubManagement management = new ClubManagement(getLocal().currentClubId);
            requestSerial++;
            tableView.setJoiningRoom(null);
            clearOverlay(false);
            tableView.selectTab(2, true);
            Context context = getContext();
            ActionDispatcher2 onSaved = new ActionDispatcher2(this, management, 3);
            DeckTask onOpen = new DeckTask(this, 2);
            DeckTask onClose = new DeckTask(this, 3);
            ClubCenterView view = new ClubCenterView(context, management, onSaved, onOpen, onClose);
            setActiveOverlay(view);
            tableView.setImportantForAccessibility(4);
            addView(view, new FrameLayout.LayoutParams(-1, -1));
            view.setElevation(100.0F);
            return;
        }
        ShowDefaultEvent quick = ShowDefaultEvent.INSTANCE;
        if (GameUtils.valuesEqual(event, quick)) {
            quickJoin(null, null);
            return;
        }
        if (selection) {
            MenuEntry game = ((SelectGameAction) event).game;
            MenuEntry mahjong = MenuEntry.MAHJONG;
            // Switching to or away from MAHJONG updates only selectedGame and the snapshot, then
            // returns without changing the model's game.
            if (game == mahjong || this.selectedGame == mahjong) {
                this.selectedGame = game == home ? bomb : game;
                refreshState();
                if (getOnlineMahjongPreview()) {
                    loadInitialData();
                }
                return;
            }
        }
        ShowProfileEvent profile = ShowProfileEvent.INSTANCE;
        if (GameUtils.valuesEqual(event, profile)) {
            clearOverlay(true);
            // The records overlay receives three providers: records, rounds and players. Each is a
            // DispatchLambda over the same player id and identity.
            String playerId = CommonUtils2.anonymizedId(this.clubId, "\u672a\u767b\u5f55");
            ClubProfileIdentity identity = buildMemberInfo();
            Context context = getContext();
            String ownId = this.clubId;
            String number = identity.number;
            String name = identity.name;
            String emblem = identity.avatarKey;
            ClubBadge badge = new ClubBadge(number, name, emblem);
            Object clubs = getLocal().clubs;
            boolean manager;
            found: {
                scan: {
                    if (clubs == null || !((Collection) clubs).isEmpty()) {
                        Iterator iterator = ((Iterable) clubs).iterator();
                        ClubEntryItem entry;
                        do {
                            if (!iterator.hasNext()) {
                                break scan;
                            }
                            entry = (ClubEntryItem) iterator.next();
                        } while (!GameUtils.valuesEqual(entry.id, identity.id)
                                || !ArrayUtils.asSet(new String[]{"owner", "manager"}).contains(entry.role));
                        manager = true;
                        break found;
                    }
                }
                manager = false;
            }
            DeckTask onClose = new DeckTask(this, 4);
            ClubRecordsOverlay view = new ClubRecordsOverlay(context, ownId, true, badge,
                    manager, onClose, 4);
            view.setRoundsProvider(new DispatchLambda(this, playerId, identity, 1));
            view.setPlayersProvider(new DispatchLambda(this, playerId, identity, 2));
            view.setRecordsProvider(new DispatchLambda(this, playerId, identity, 0));
            setActiveOverlay(view);
            addView(view, new FrameLayout.LayoutParams(-1, -1));
            view.requestFocus();
            return;
        }
        if (selection) {
            MenuEntry game = ((SelectGameAction) event).game;
            if (game == home) {
                game = bomb;
            }
            this.selectedGame = game;
            TypedWrapper model = this.roomModel;
            model.game = game == home ? bomb : game;
            refreshState();
        }
        // In read-only mode a quick join or a room join goes through joinClubRoom. Panel events
        // open showPanel2, and other events are ignored.
        if (readOnly) {
            if (selection) {
                return;
            }
            if (!GameUtils.valuesEqual(event, shop) && !GameUtils.valuesEqual(event, settings)
                    && !GameUtils.valuesEqual(event, rules) && !GameUtils.valuesEqual(event, profile)
                    && !GameUtils.valuesEqual(event, createRoom)) {
                if (GameUtils.valuesEqual(event, quick)) {
                    joinClubRoom(null);
                    return;
                }
                if (event instanceof JoinRoomRequest) {
                    joinClubRoom(((JoinRoomRequest) event).roomId);
                }
                return;
            }
            showPanel2(event);
            return;
        }
        Transformer2 listener = this.listener;
        if (listener != null) {
            listener.transform(event);
            return;
        }
        // JoinRoomRequest looks up the room's game in the current snapshot and falls back to
        // selectedGame. Games that are not a special play type only get a toast. Any event not
        // handled here ends in ComboException.
        if (!selection) {
            if (event instanceof JoinRoomRequest) {
                Iterator iterator = this.state.rooms.iterator();
                Object item;
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = item = iterator.next();
                } while (!GameUtils.valuesEqual(((PremiumLobbyV2Room) item).id, ((JoinRoomRequest) event).roomId));
                PremiumLobbyV2Room room = (PremiumLobbyV2Room) found;
                MenuEntry game;
                if (room == null || (game = room.game) == null) {
                    game = this.selectedGame;
                }
                if (!GameUtils.isSpecialPlayType(game)) {
                    Context context = getContext();
                    AppHelper.makeToast(context, "\u7ea2\u4e2d\u9ebb\u5c06\u6682\u672a\u5f00\u653e", 0).show();
                    return;
                }
                joinRoom(game, ((JoinRoomRequest) event).roomId, false, new ImageCache(event, game, 2));
                return;
            }
            if (GameUtils.valuesEqual(event, quick)) {
                quickJoin(null, null);
            } else if (GameUtils.valuesEqual(event, createRoom)) {
                if (!GameUtils.isSpecialPlayType(this.selectedGame)) {
                    Context context = getContext();
                    AppHelper.makeToast(context, "\u7ea2\u4e2d\u9ebb\u5c06\u6682\u672a\u5f00\u653e", 0).show();
                } else {
                    ActionHandler3 task = new ActionHandler3(this, 1);
                    getLocal().postAsync(task, new ActionHandler3(this, 5));
                }
            } else {
                if (!GameUtils.valuesEqual(event, friends) && !GameUtils.valuesEqual(event, settings)
                        && !GameUtils.valuesEqual(event, shop) && !GameUtils.valuesEqual(event, rules)
                        && !GameUtils.valuesEqual(event, profile)
                        && !GameUtils.valuesEqual(event, ShowFindRoomEvent.INSTANCE)) {
                    throw new ComboException();
                }
                showPanel2(event);
            }
        }
    }

    /**
     * Hands a room to the launcher, and does nothing when there is none. The game is stored as
     * both "played" and "selected". For BOMB, the local room's deck count is stored under
     * scopeKey()+".bombDeck", but only when it is 2 or 3 and roomId is not null.
     */
    public final void saveGameChoiceAll(MenuEntry game, String roomId, ArrayList seats) {
        Callback3 launcher = this.roomLauncher;
        if (launcher == null) {
            return;
        }
        loaded = true;
        saveGameChoice(game, "played");
        saveGameChoice(game, "selected");
        if (game == MenuEntry.BOMB) {
            Integer deckCount = null;
            if (!GameUtils.valuesEqual(null, roomId)) {
                Iterator iterator = ((Iterable) getLocal().rooms).iterator();
                Object item;
                do {
                    if (!iterator.hasNext()) {
                        item = null;
                        break;
                    }
                    item = iterator.next();
                } while (!((ClubLocalRoom) item).roomId.equals(roomId));
                ClubLocalRoom room = (ClubLocalRoom) item;
                if (room != null) {
                    deckCount = room.deckCount;
                }
                if (ArrayUtils.asSet(new Integer[]{2, 3}).contains(deckCount)) {
                    SharedPreferences.Editor editor = selectionPrefs.edit();
                    String key = scopeKey() + ".bombDeck";
                    editor.putInt(key, deckCount).apply();
                }
            }
        }
        launcher.apply2(game, roomId, seats);
    }

    /**
     * Builds "club.game." + the lower-cased clubId field + ".." + the club number, or "" without a
     * club. Example: "AB12" in club 7 gives "club.game.ab12..7". All selection keys and scope
     * checks use this value.
     */
    public final String scopeKey() {
        Locale locale = Locale.ROOT;
        String player = clubId.toLowerCase(locale);
        Integer clubKey = getLocal().currentClubId;
        String clubText;
        if (clubKey != null) {
            clubText = clubKey.toString();
        } else {
            clubText = null;
        }
        return "club.game." + player + ".." + (clubText == null ? "" : clubText);
    }

    public final void showRoomList(boolean alliance) {
        clearOverlay(true);
        Context context = getContext();
        ClubProfileIdentity identity = buildMemberInfo();
        ActionHandler3 onOpen = new ActionHandler3(this, 4);
        DeckTask onClose = new DeckTask(this, 5);
        String name = this.clubName;
        String player = this.playerName;
        AllianceView view = new AllianceView(context, identity, name, player, onOpen, onClose, alliance);
        setActiveOverlay(view);
        tableView.setImportantForAccessibility(4);
        addView(view, new FrameLayout.LayoutParams(-1, -1));
        view.setElevation(100.0F);
        view.requestFocus();
    }

    /**
     * Starts joining a room unless a join is already in flight. It sets busy, marks the room as
     * joining and captures a new requestSerial for the worker callbacks. Before the worker runs,
     * the table either scrolls to the room or preloads the skin for the game ordinal: 0 BOMB, 1
     * RUN_FAST, 2 WORD_CARDS, 3 MAHJONG; other ordinals preload nothing.
     */
    public final void joinRoom(MenuEntry game, String roomId, boolean fromQuickJoin, Transformer2 onJoined) {
        if (busy) {
            return;
        }
        if (this.roomLauncher == null) {
            Context context = getContext();
            AppHelper.makeToast(context, "\u623f\u95f4\u5165\u53e3\u6682\u4e0d\u53ef\u7528", 0).show();
            return;
        }
        busy = true;
        tableView.setJoiningRoom(roomId);
        Splitter resultRef = new Splitter();
        requestSerial++;
        int serial = requestSerial;
        ClubLobbyView table = tableView;
        preload: {
            if (table.mistTablesV2) {
                Number index = table.indexOfRoom(game, roomId);
                if (index != null) {
                    table.scrollToRoom(index.intValue());
                }
            } else {
                int ordinal = game.ordinal();
                GameType skin;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                break preload;
                            }
                            skin = GameType.MAHJONG;
                        } else {
                            skin = GameType.WORD_CARDS;
                        }
                    } else {
                        skin = GameType.RUN_FAST;
                    }
                } else {
                    skin = GameType.BOMB;
                }
                Context context = table.getContext();
                TableSkinManager.INSTANCE.preloadSkins(context, skin);
            }
        }
        getLocal().runOnLobbyWorker(new ReportResultCallback(serial, this, fromQuickJoin, onJoined, resultRef),
                new ClubAction(serial, this, resultRef, roomId, game));
    }

    /**
     * Returns the stored bomb deck count only when it is 2 or 3, otherwise null. A missing key
     * reads as 0 and gives null, and a stored 4 also gives null.
     */
    public final Integer getSavedBombMode() {
        String key = scopeKey() + ".bombDeck";
        Integer saved = selectionPrefs.getInt(key, 0);
        int mode = saved.intValue();
        return !ArrayUtils.asSet(new Integer[]{Integer.valueOf(2), Integer.valueOf(3)}).contains(Integer.valueOf(mode))
                ? null
                : saved;
    }

    /**
     * Refreshes club data unless readOnly or there is no club. The shared management cache is read
     * under its own lock, and a reload starts when the entry is missing or older than 15000 ms of
     * elapsed real time. Battle records are refreshed only when the club number is exactly six
     * digits: "123456" matches, "1234567" does not.
     */
    public final void refreshClubInfo() {
        if (readOnly) {
            return;
        }
        Number clubKey = getLocal().currentClubId;
        if (clubKey != null) {
            int clubNumber = clubKey.intValue();
            ClubManagement management = new ClubManagement(clubNumber);
            LruCacheMap cache = ClubManagement.sharedCache;
            Snapshot entry;
            synchronized (cache) {
                entry = (Snapshot) cache.get(management.cacheKey);
            }
            if (entry == null || SystemClock.elapsedRealtime() - entry.timestamp > 15000L) {
                management.load(new NoopCallback(24));
            }
            String number = buildMemberInfo().number;
            Pattern pattern = Pattern.compile("[0-9]{6}");
            if (pattern.matcher(number).matches()) {
                Context context = getContext();
                BattleRecordRepository.refreshRecords(context, number, false);
            }
        }
    }

    /**
     * Joins a club room without the worker: by id when roomId is given, otherwise the first room
     * by rank of the selected game that has not started and has a free seat. It then launches
     * directly with the lowest free seat. A missing room, a started room or a full room ends in a
     * toast.
     */
    public final void joinClubRoom(String roomId) {
        if (!GameUtils.isSpecialPlayType(this.selectedGame)) {
            Context context = getContext();
            AppHelper.makeToast(context, "\u7ea2\u4e2d\u9ebb\u5c06\u6682\u672a\u5f00\u653e", 0).show();
            return;
        }
        Iterator iterator = GameUtils.sortByRank(state.rooms).iterator();
        Object match;
        Object item;
        int found;
        do {
            boolean hasNext = iterator.hasNext();
            match = null;
            if (!hasNext) {
                item = null;
                break;
            }
            item = iterator.next();
            PremiumLobbyV2Room room = (PremiumLobbyV2Room) item;
            if (GameUtils.isSpecialPlayType(room.game)) {
                boolean matches;
                if (roomId != null) {
                    matches = GameUtils.valuesEqual(room.id, roomId);
                } else {
                    MenuEntry game = this.selectedGame;
                    matches = room.game == game && !room.isStarted() && room.players.size() < room.capacity;
                }
                if (matches) {
                    found = 1;
                    continue;
                }
            }
            found = 0;
        } while (found == 0);
        PremiumLobbyV2Room room = (PremiumLobbyV2Room) item;
        if (room == null) {
            Context context = getContext();
            AppHelper.makeToast(context, "\u623f\u95f4\u4e0d\u5b58\u5728\u6216\u5df2\u5173\u95ed", 0).show();
            return;
        }
        if (!room.isStarted()) {
            List players = room.players;
            int size = players.size();
            int capacity = room.capacity;
            if (size < capacity) {
                ArrayList seats = new ArrayList<>(CollectionUtils.sizeOrDefault(players));
                Iterator playerIterator = players.iterator();
                while (playerIterator.hasNext()) {
                    seats.add(Integer.valueOf(((PremiumLobbyPlayer) playerIterator.next()).seat));
                }
                Set taken = Lists.toSet(seats);
                // Takes the lowest seat index in 0..capacity-1 that no player holds. Example:
                // capacity 4 with seats {0, 2} gives seat 1. With no gap found, players.size() is
                // used.
                Iterator seatIterator = CommonUtils2.until(0, capacity).iterator();
                while (true) {
                    IndexIterator indexes = (IndexIterator) seatIterator;
                    if (!indexes.hasMore) {
                        break;
                    }
                    Object seat = indexes.next();
                    if (!taken.contains(((Number) seat).intValue())) {
                        match = seat;
                        break;
                    }
                }
                Integer freeSeat = (Integer) match;
                int seat = freeSeat != null ? freeSeat.intValue() : players.size();
                ArrayList seatInfos = new ArrayList<>(CollectionUtils.sizeOrDefault(players));
                for (PremiumLobbyPlayer player : (List<PremiumLobbyPlayer>) players) {
                    int playerSeat = player.seat;
                    String name = player.name;
                    String avatar = player.avatarId;
                    String id = player.id;
                    seatInfos.add(new SeatInfo(id, playerSeat, name, avatar));
                }
                String ownId = this.clubId;
                String name = this.playerName;
                // The player's own seat entry is appended after the existing players, using the
                // clubId field as id and as avatar value.
                ArrayList launchSeats = Lists.plus(seatInfos, new SeatInfo(ownId, seat, name, ownId));
                clearOverlay(true);
                int rounds = room.totalRounds;
                String id = room.id;
                saveRoomPrefs(rounds, id);
                saveGameChoiceAll(room.game, id, launchSeats);
                return;
            }
        }
        Context context = getContext();
        AppHelper.makeToast(context, room.isStarted() ? "\u623f\u95f4\u5df2\u5f00\u5c40" : "\u623f\u95f4\u5df2\u5750\u6ee1",
                0).show();
    }

    /**
     * Builds the create-room editor's list: club-scope rooms of special play types that are
     * waiting or playing. A room counts as started when it is playing or has currentRound > 0. It
     * can be deleted only when not started and the room allows deleting its table.
     */
    public final ArrayList registerRooms() {
        Object localRooms = getLocal().rooms;
        ArrayList matching = new ArrayList<>();
        Iterator iterator = ((Iterable) localRooms).iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            ClubLocalRoom room = (ClubLocalRoom) item;
            if (room.scope.equals("club") && GameUtils.isSpecialPlayType(room.game)
                    && ArraySets.of(new String[]{"waiting", "playing"}).contains(room.status)) {
                matching.add(item);
            }
        }
        ArrayList result = new ArrayList<>(CollectionUtils.sizeOrDefault(matching));
        for (ClubLocalRoom room : (ArrayList<ClubLocalRoom>) matching) {
            boolean started;
            if (!room.status.equals("playing") && room.currentRound <= 0) {
                started = false;
            } else {
                started = true;
            }
            MenuEntry game = room.game;
            int deckCount = room.deckCount;
            RegisterVariant variant = new RegisterVariant(game, deckCount);
            boolean deletable = !started && room.canDeleteTable;
            PremiumLobbyV2Room roomState = room.toRoomState();
            String id = room.roomId;
            boolean trusteeship = room.timeoutTrusteeship;
            List players = roomState.players;
            int rounds = room.totalRounds;
            int rate = room.displayRateTenths;
            result.add(new RegisterRoom(id, variant, rounds, rate, trusteeship, deletable, started, players));
        }
        return result;
    }

    /**
     * Stores three values for a room before launch: which member club it belongs to, its rate (5
     * when the room is not in the local list), and its rounds. Rounds other than 16 or 24 are
     * saved as 8. Example: 12 saves 8, 24 saves 24.
     */
    public final void saveRoomPrefs(int rounds, String roomId) {
        getContext().getSharedPreferences("club_records_rooms", 0).edit().putString(roomId, buildMemberInfo().id)
                .apply();
        Iterator iterator = ((Iterable) getLocal().rooms).iterator();
        Object item;
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!((ClubLocalRoom) item).roomId.equals(roomId));
        ClubLocalRoom room = (ClubLocalRoom) item;
        int rate = room != null ? room.displayRateTenths : 5;
        getContext().getSharedPreferences("club_room_rules", 0).edit().putInt("rate." + roomId, rate).apply();
        int savedRounds = rounds != 16 && rounds != 24 ? 8 : rounds;
        getContext().getSharedPreferences("club_room_rules", 0).edit().putInt(roomId, savedRounds).apply();
    }

    /**
     * Rebuilds the snapshot from the manager's rooms and pushes it into the table. A pending
     * notice is cancelled first when the member club id has changed since it was shown.
     */
    public final void refreshState() {
        if (!GameUtils.valuesEqual(lastClubId, buildMemberInfo().id)) {
            cancelPendingTimeout();
        }
        Object localRooms = getLocal().rooms;
        ArrayList rooms = new ArrayList<>(CollectionUtils.sizeOrDefault((Iterable) localRooms));
        Iterator iterator = ((Iterable) localRooms).iterator();
        String ownId;
        while (true) {
            boolean hasNext = iterator.hasNext();
            ownId = this.clubId;
            if (!hasNext) {
                break;
            }
            PremiumLobbyV2Room room = ((ClubLocalRoom) iterator.next()).toRoomState();
            Iterable players = room.players;
            ArrayList updated = new ArrayList<>(CollectionUtils.sizeOrDefault(players));
            for (PremiumLobbyPlayer player : (Iterable<PremiumLobbyPlayer>) players) {
                String accountId = getLocal().currentAccountId;
                // When the account id is blank, the clubId field stands in for it as the player's
                // own id.
                if (StringUtils2.isBlankText(accountId)) {
                    accountId = ownId;
                }
                boolean self = GameUtils.valuesEqual(player.id, accountId);
                String avatar = player.avatarId;
                String id = player.id;
                // Show the local player's own picture on their seat
                if (self || GameUtils.valuesEqual(id, ownId) || GameUtils.valuesEqual(avatar, ownId)) {
                    String name = player.name;
                    String ownAvatar = this.avatarId;
                    int seat = player.seat;
                    int score = player.avatarRes;
                    player = new PremiumLobbyPlayer(score, seat, id, name, ownAvatar, avatar);
                }
                updated.add(player);
            }
            rooms.add(PremiumLobbyV2Room.withPlayers(room, updated));
        }
        List sortedRooms = GameUtils.sortByRank(GameUtils.sortByRank(rooms));
        this.roomModel.getSharedInstance();
        String selfId = this.clubId;
        String selfName = this.playerName;
        String selfAvatar = this.avatarId;
        PremiumLobbyPlayer self = new PremiumLobbyPlayer(selfId, selfName, 0, selfAvatar, null, 0, 48);
        String accountId = getLocal().currentAccountId;
        // The snapshot's player id is the account id when present, otherwise the clubId field.
        // notSeated below compares seats against that same id.
        if (!StringUtils2.isBlankText(accountId)) {
            ownId = accountId;
        }
        Integer displayedClubRoomCards = getDisplayedClubRoomCards();
        int cards = displayedClubRoomCards != null ? displayedClubRoomCards.intValue() : 0;
        MenuEntry game = this.selectedGame;
        PremiumLobbyV2Snapshot snapshot = state = new PremiumLobbyV2Snapshot(self, ownId, cards, 0, 0, sortedRooms, game);
        MenuEntry selected = this.selectedGame;
        ClubLobbyView table = tableView;
        if (selected == MenuEntry.HOME) {
            selected = MenuEntry.BOMB;
        }
        MenuEntry shown = table.selectedGame;
        boolean notSeated = true;
        boolean gameChanged;
        // When the shown game changes, the table goes back to page 0 and its switcher and list are
        // told to update for the new game.
        if (shown != selected) {
            gameChanged = true;
        } else {
            gameChanged = false;
        }
        table.snapshot = snapshot;
        if (!sortedRooms.isEmpty()) {
            Iterator roomIterator = sortedRooms.iterator();
            outer: while (roomIterator.hasNext()) {
                List players = ((PremiumLobbyV2Room) roomIterator.next()).players;
                if (players != null && players.isEmpty()) {
                    continue;
                }
                Iterator playerIterator = players.iterator();
                do {
                    if (!playerIterator.hasNext()) {
                        continue outer;
                    }
                } while (!GameUtils.valuesEqual(((PremiumLobbyPlayer) playerIterator.next()).id, table.snapshot.playerId));
                notSeated = false;
                break;
            }
        }
        table.notSeated = notSeated;
        table.selectedGame = selected;
        if (gameChanged) {
            table.page = 0;
        }
        // A detached table only requests a layout. An attached one refreshes its header, notice,
        // rooms, tabs, badges, switcher and list right away.
        if (!table.attached) {
            table.requestLayout();
        } else {
            table.updateHeader();
            table.updateNotice();
            table.updateRooms();
            table.updateTabs();
            table.updateBadges();
            table.updateGameSwitcher(gameChanged);
            table.updateRoomList(gameChanged);
        }
    }

    /**
     * Only supported games are saved, so loadSelection never reads back a game it cannot match.
     */
    public final void saveGameChoice(MenuEntry game, String kind) {
        if (GameRoomHelper.supportedGames.contains(game)) {
            selectionPrefs.edit().putString(Helpers.concat(scopeKey(), ".", kind), game.name()).apply();
        }
    }

    /**
     * Returns the supported game whose name equals the stored value. A missing key or an unknown
     * name gives null.
     */
    public final MenuEntry loadSelection(String kind) {
        String key = Helpers.concat(scopeKey(), ".", kind);
        SharedPreferences preferences = selectionPrefs;
        MenuEntry game = null;
        Object match = null;
        String stored = preferences.getString(key, null);
        if (stored != null) {
            Iterator iterator = GameRoomHelper.supportedGames.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (GameUtils.valuesEqual(((MenuEntry) item).name(), stored)) {
                    match = item;
                    break;
                }
            }
            game = (MenuEntry) match;
            return game;
        }
        return game;
    }

    /**
     * Turns club-scope rooms into quick-join targets. count is the number of distinct account ids
     * in the seats. A room is open when it is waiting and no dissolve has been requested. It is
     * own when a seat holds the current, non-blank account id.
     */
    public final ArrayList quickJoinRooms() {
        Object localRooms = getLocal().rooms;
        ArrayList clubRooms = new ArrayList<>();
        Iterator iterator = ((Iterable) localRooms).iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (((ClubLocalRoom) item).scope.equals("club")) {
                clubRooms.add(item);
            }
        }
        ArrayList targets = new ArrayList<>(CollectionUtils.sizeOrDefault(clubRooms));
        for (ClubLocalRoom room : (ArrayList<ClubLocalRoom>) clubRooms) {
            String id = room.roomId;
            List seats;
            ArrayList accountIds = new ArrayList<>(CollectionUtils.sizeOrDefault(seats = room.seats));
            Iterator seatIterator = seats.iterator();
            while (seatIterator.hasNext()) {
                accountIds.add(((ClubSeat) seatIterator.next()).accountId);
            }
            int count = Lists.distinct(accountIds).size();
            boolean open = room.status.equals("waiting") && !room.dissolveRequested;
            boolean own;
            found: {
                scan: {
                    if (!StringUtils2.isBlankText(getLocal().currentAccountId) && !seats.isEmpty()) {
                        Iterator ownIterator = seats.iterator();
                        do {
                            if (!ownIterator.hasNext()) {
                                break scan;
                            }
                        } while (!GameUtils.valuesEqual(((ClubSeat) ownIterator.next()).accountId,
                                getLocal().currentAccountId));
                        own = true;
                        break found;
                    }
                }
                own = false;
            }
            targets.add(new ClubQuickTarget(id, room.game, room.deckCount, count, room.capacity, open, own));
        }
        return targets;
    }

    /**
     * Opens a scaled card panel for profile, find-room and other lobby events. The settings event
     * returns at once. The card fits a 620 × 430 design inside the view, and density becomes the
     * card width divided by 620. Example: a 930 px wide card gives density 1.5. Without a bearer
     * token only a retry chip is shown.
     */
    public final void showPanel2(LobbyEvent event) {
        ShowSettingsEvent settings = ShowSettingsEvent.INSTANCE;
        if (GameUtils.valuesEqual(event, settings)) {
            return;
        }
        clearOverlay(false);
        boolean isSettings = GameUtils.valuesEqual(event, settings);
        ShowShopEvent shop = ShowShopEvent.INSTANCE;
        int tab = !isSettings && !GameUtils.valuesEqual(event, shop) ? 0 : 2;
        tableView.selectTab(tab, true);
        FrameLayout backdrop = new FrameLayout(getContext());
        backdrop.setBackgroundColor(Theme.shadowColor);
        backdrop.setClickable(true);
        backdrop.setFocusable(true);
        backdrop.setElevation(100.0F);
        setActiveOverlay(backdrop);
        addView(backdrop, new FrameLayout.LayoutParams(-1, -1));
        // Clicking the backdrop goes to OverlayClickListener. The panel gets its own click
        // listener, so clicks inside the card are taken by the panel before they reach the
        // backdrop.
        backdrop.setOnClickListener(new OverlayClickListener(this, 0));
        RectF bounds = BitmapCacheLock.cardRectFor(this, 620.0F, 430.0F);
        density = bounds.width() / 620.0F;
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(1);
        panel.setGravity(1);
        int cardPadding = (int) (22.0F * density);
        panel.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
        panel.setBackground(roundedBackground(Color.argb(230, 255, 255, 255), (int) (density * 28.0F),
                Color.rgb(199, 219, 209), (int) (density * 1.0F)));
        panel.setElevation(12.0F);
        panel.setClickable(true);
        panel.setOnClickListener(new SwitchClickListener2(2));
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(width, height, 51);
        panelParams.leftMargin = (int) bounds.left;
        panelParams.topMargin = (int) bounds.top;
        backdrop.addView(panel, panelParams);
        TextView title = new TextView(getContext());
        boolean isShop = GameUtils.valuesEqual(event, shop);
        ShowFindRoomEvent findRoom = ShowFindRoomEvent.INSTANCE;
        ShowProfileEvent profile = ShowProfileEvent.INSTANCE;
        ShowRulesEvent rules = ShowRulesEvent.INSTANCE;
        title.setText(!isShop && !GameUtils.valuesEqual(event, settings) && !GameUtils.valuesEqual(event, rules)
                ? GameUtils.valuesEqual(event, profile) ? "\u6211\u7684\u6218\u7ee9"
                : GameUtils.valuesEqual(event, findRoom) ? "\u67e5\u627e\u623f\u95f4" : "\u73a9\u6cd5\u8bbe\u7f6e"
                : "\u7528\u6237\u4e2d\u5fc3");
        int textColor = primaryColor;
        title.setTextColor(textColor);
        title.setTextSize(0, (int) (density * 23.0F));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(16);
        LinearLayout heading = new LinearLayout(getContext());
        heading.setGravity(16);
        panel.addView(heading, new LinearLayout.LayoutParams(-1, (int) (density * 40.0F)));
        heading.addView(title, new LinearLayout.LayoutParams(0, -1, 1.0F));
        Context context = getContext();
        View close = SymbolImages.loadSymbolIcon(textColor, context, "xmark");
        int closePadding = (int) (11.0F * density);
        close.setPadding(closePadding, closePadding, closePadding, closePadding);
        close.setClickable(true);
        close.setFocusable(true);
        close.setContentDescription("\u5173\u95ed");
        close.setImportantForAccessibility(1);
        AppUtils.setClickListenerNoSound(close, new OverlayClickListener(this, 1));
        int closeSize;
        heading.addView(close, new LinearLayout.LayoutParams(closeSize = (int) (density * 40.0F), closeSize));
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.rgb(221, 205, 166));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, (int) (density * 1.0F));
        dividerParams.bottomMargin = dividerParams.topMargin = (int) (12.0F * density);
        panel.addView(divider, dividerParams);
        ScrollView scroller = new ScrollView(getContext());
        panel.addView(scroller, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(1);
        content.setGravity(1);
        int contentPadding = (int) (12.0F * density);
        content.setPadding(0, contentPadding, 0, contentPadding);
        scroller.addView(content);
        TextView body = new TextView(getContext());
        boolean signedIn = getLocal().hasBearerToken();
        String name = this.playerName;
        String bodyText;
        // A signed-in player sees the club name and number, or their own name when there is no
        // club. Without a token a fixed unavailable text is shown.
        if (signedIn) {
            Number clubKey = getLocal().currentClubId;
            if (clubKey != null) {
                int clubNumber = clubKey.intValue();
                bodyText = getLocal().clubName + "  \u00b7  \u5708\u53f7 " + clubNumber;
                if (bodyText == null) {
                    bodyText = "\u5f53\u524d\u73a9\u5bb6\uff1a".concat(CommonUtils2.displayNameOrGuest(name));
                }
            } else {
                bodyText = "\u5f53\u524d\u73a9\u5bb6\uff1a".concat(CommonUtils2.displayNameOrGuest(name));
            }
        } else {
            bodyText = "\u6682\u65f6\u65e0\u6cd5\u52a0\u8f7d";
        }
        body.setText(bodyText);
        body.setTextColor(textColor);
        body.setTextSize(0, (int) (17.0F * density));
        body.setGravity(17);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
        bodyParams.bottomMargin = (int) (density * 14.0F);
        content.addView(body, bodyParams);
        if (!getLocal().hasBearerToken()) {
            content.addView(createTextChip(this, "\u91cd\u8bd5", new TaskRunnable2(this, backdrop, event, 10), 6),
                    new LinearLayout.LayoutParams(-1, (int) (density * 44.0F)));
        }
        if (!getLocal().hasBearerToken()) {
            return;
        }
        // The find-room input accepts only digits and at most 6 characters. The keyboard cannot
        // open directly because the field is not focusable; taps go to CompactInputClickListener
        // instead.
        if (GameUtils.valuesEqual(event, findRoom)) {
            EditText input = new EditText(getContext());
            input.setHint("\u8f93\u5165 6 \u4f4d\u623f\u95f4\u53f7");
            input.setText("");
            input.setTextColor(textColor);
            input.setHintTextColor(Color.rgb(132, 149, 137));
            input.setTextSize(0, (int) (15.0F * density));
            input.setTypeface(GameUtils.valuesEqual(profileScope, "profile") ? getPanelTypeface() : getClubBodyTypeface());
            input.setBackground(roundedBackground(Color.argb(230, 255, 255, 255), (int) (12.0F * density),
                    Color.argb(56, 0, 141, 119), (int) (1.0F * density)));
            int inputPadding = (int) (14.0F * density);
            input.setPadding(inputPadding, 0, inputPadding, 0);
            input.setInputType(2);
            input.setSingleLine(true);
            input.setIncludeFontPadding(false);
            input.setMinHeight(0);
            input.setMinimumHeight(0);
            input.setImeOptions(301989888);
            input.setContentDescription("\u8f93\u5165 6 \u4f4d\u623f\u95f4\u53f7");
            this.codeInput = input;
            input.setFocusable(false);
            input.setFocusableInTouchMode(false);
            input.setCursorVisible(false);
            AppUtils.setClickListenerNoSound(input,
                    new CompactInputClickListener(this, null, input, "\u8f93\u5165 6 \u4f4d\u623f\u95f4\u53f7", false));
            AppUtils.attachTapDetector(input);
            input.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            input.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(6)});
            content.addView(input, new LinearLayout.LayoutParams(-1, (int) (density * 44.0F)));
            LambdaAdapter codeReader = new LambdaAdapter(15, input);
            TextView join = createTextChip(this, "\u52a0\u5165\u623f\u95f4", new ResourceFactory(16), 6);
            LinearLayout.LayoutParams joinParams = new LinearLayout.LayoutParams(-1, (int) (density * 44.0F));
            joinParams.topMargin = (int) (density * 14.0F);
            content.addView(join, joinParams);
            AppUtils.setClickListenerNoSound(join, new ButtonClickListener(this, join, codeReader, backdrop, event));
            // Join starts disabled at 0.42 alpha. AmountTextWatcher decides when it becomes usable
            // as the code changes.
            join.setEnabled(false);
            join.setAlpha(0.42F);
            input.addTextChangedListener(new AmountTextWatcher((Object) join, (View) this, 6));
        } else if (GameUtils.valuesEqual(event, ShowRankEvent.INSTANCE)) {
            addPlaceholder(content, "\u521b\u5efa\u623f\u95f4\u6682\u672a\u5f00\u653e");
        } else if (GameUtils.valuesEqual(event, profile)) {
            addPlaceholder(content, "\u6682\u65e0\u4eb2\u53cb\u5708\u6218\u7ee9");
        } else if (!GameUtils.valuesEqual(event, settings)
                && (GameUtils.valuesEqual(event, shop) || GameUtils.valuesEqual(event, rules))) {
            // Without a club, the panel offers a chip to join by room number. With a club it shows
            // the player's name and an anonymized id.
            if (getLocal().currentClubId == null) {
                addPlaceholder(content, "\u5c1a\u672a\u52a0\u5165\u4eb2\u53cb\u5708");
                TextView manualJoin = createTextChip(this, "\u6309\u623f\u53f7\u52a0\u5165", new DeckTask(this, 6), 4);
                LinearLayout.LayoutParams manualParams = new LinearLayout.LayoutParams(-1, (int) (44.0F * density));
                manualParams.topMargin = (int) (14.0F * density);
                content.addView(manualJoin, manualParams);
            } else {
                addPlaceholder(content, "\u5927\u5385\u73a9\u5bb6\uff1a" + CommonUtils2.displayNameOrGuest(name)
                        + " \u00b7 ID\uff1a" + CommonUtils2.anonymizedId(clubId, "\u2014"));
            }
        }
    }

    /**
     * Prepares the create-room editor for a manager. It captures the new refreshCount and the
     * scope that isCurrentRequest later compares. The shared supplier future is started only once,
     * and each call adds its own completion handler.
     */
    public final void prepareCreateRoom(String roomId) {
        if (!canManage()) {
            return;
        }
        String scope = scopeKey();
        int serial = ++refreshCount;
        CompletableFuture future = pendingFuture;
        if (future == null) {
            Context applicationContext = getContext().getApplicationContext();
            future = CompletableFuture.supplyAsync(new ContextSupplier(applicationContext));
            pendingFuture = future;
        }
        future.whenComplete((new SyncResultHandler(this, roomId, serial, scope))::combine);
    }

    /**
     * Shows the pending notice for a room, replacing any earlier one. It records the member club
     * id so refreshState can drop the notice after a club switch. The delayed end uses 7000 ms
     * when touch exploration is on and 3600 ms otherwise.
     */
    public final void showPendingNotice(String roomId) {
        cancelPendingTimeout();
        pendingId = roomId;
        lastClubId = buildMemberInfo().id;
        ClubLobbyView table = tableView;
        if (table.attached) {
            table.updateNotice();
        }
        int generation = timeoutGen;
        Object systemService = getContext().getSystemService("accessibility");
        AccessibilityManager manager;
        if (systemService instanceof AccessibilityManager) {
            manager = (AccessibilityManager) systemService;
        } else {
            manager = null;
        }
        // Screen reader users get more time before the notice is cleared
        long timeout = manager != null && manager.isTouchExplorationEnabled() ? 7000L : 3600L;
        DeferredAction3 action = new DeferredAction3(this, generation, 4);
        postDelayed(action, timeout);
        timeoutTask = action;
    }

    /**
     * On Back release (key 4, action 1), an open compact input closes first. Then the active
     * overlay handles Back its own way: nested detail, search text and name editing each step back
     * one level before the overlay closes. A profile view that is saving ignores Back. Whenever an
     * overlay exists, the event is consumed even if nothing changes.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        ClubRecordsOverlay records = null;
        if (keyCode == 4 && event.getAction() == 1) {
            View view = findViewWithTag("club-compact-input");
            CompactInputView input;
            if (view instanceof CompactInputView) {
                input = (CompactInputView) view;
            } else {
                input = null;
            }
            if (input != null) {
                input.close(false);
                return true;
            }
        }
        if (this.overlay != null && event.getKeyCode() == 4 && event.getAction() == 1) {
            FrameLayout current = this.overlay;
            ClubRegisterView register;
            if (current instanceof ClubRegisterView) {
                register = (ClubRegisterView) current;
            } else {
                register = null;
            }
            if (register != null) {
                register.handleBack();
            } else {
                FriendsInviteView invite;
                if (current instanceof FriendsInviteView) {
                    invite = (FriendsInviteView) current;
                } else {
                    invite = null;
                }
                if (invite != null) {
                    if (invite.detail != null) {
                        invite.detail = null;
                        invite.render();
                    } else {
                        invite.onClose.getValue();
                    }
                } else {
                    AllianceView alliance;
                    if (current instanceof AllianceView) {
                        alliance = (AllianceView) current;
                    } else {
                        alliance = null;
                    }
                    if (alliance != null) {
                        if (alliance.query.length() > 0) {
                            alliance.clearSearch();
                            alliance.query = "";
                            alliance.render();
                        } else {
                            alliance.onClose.invoke();
                        }
                    } else {
                        ClubProfileView gift;
                        if (current instanceof ClubProfileView) {
                            gift = (ClubProfileView) current;
                        } else {
                            gift = null;
                        }
                        if (gift != null) {
                            if (!gift.saving) {
                                if (GameUtils.valuesEqual(gift.mode, "name")) {
                                    gift.hideKeyboard();
                                    gift.mode = "profile";
                                    gift.errorMessage = "";
                                    gift.rebuildContent();
                                } else {
                                    gift.onDismiss.getValue();
                                }
                            }
                        } else {
                            if (current instanceof ClubRecordsOverlay) {
                                records = (ClubRecordsOverlay) current;
                            }
                            if (records == null || !records.handleBack()) {
                                clearOverlay(true);
                            }
                        }
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts the initial load and club refresh unless readOnly. It creates the announcement store,
     * runs the refresh task at once and schedules the poll task after 3000 ms.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!readOnly) {
            loadInitialData();
            refreshClubInfo();
        }
        Context context = getContext();
        announcementStore = new AnnouncementStore(context);
        Handler handler = this.mainHandler;
        handler.post(refreshTask);
        handler.postDelayed(pollTask, 3000L);
    }

    /**
     * Cancels everything the view started: the notice, both counters (so late callbacks fail their
     * checks), both dialogs, busy state, the joining highlight, the posted tasks and the
     * announcement store. super runs last.
     */
    @Override
    public final void onDetachedFromWindow() {
        cancelPendingTimeout();
        refreshCount++;
        Dialog dialog = confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        confirmDialog = null;
        Dialog manageDialog = playerDialog;
        if (manageDialog != null) {
            manageDialog.dismiss();
        }
        playerDialog = null;
        requestSerial++;
        tableView.setJoiningRoom(null);
        busy = false;
        Handler handler = this.mainHandler;
        handler.removeCallbacks(pollTask);
        handler.removeCallbacks(refreshTask);
        AnnouncementStore store = this.announcementStore;
        if (store != null) {
            store.release();
        }
        this.announcementStore = null;
        super.onDetachedFromWindow();
    }

    public final ArrayList activeRooms() {
        return GameRoomHelper.collectActiveRooms((List) draftRooms);
    }

    /**
     * The height is 64 raw pixels and is not scaled by density.
     */
    public final void addPlaceholder(LinearLayout layout, String message) {
        TextView view = new TextView(getContext());
        view.setText(message);
        view.setTextColor(Color.rgb(91, 97, 83));
        view.setTextSize(17.0F);
        view.setGravity(17);
        layout.addView(view, new LinearLayout.LayoutParams(-1, 64));
    }

    /**
     * Starts a quick join unless busy. In readOnly mode it falls back to joinClubRoom. Otherwise
     * it sets busy, shows loading on the table and captures a new requestSerial. The recommended
     * deck count from visibleRooms and the expected scope go to the handler for confirmQuickJoin.
     */
    public final void quickJoin(ClubQuickTarget target, String scope) {
        if (busy) {
            return;
        }
        MenuEntry game = this.selectedGame;
        String expectedScope = scope == null ? scopeKey() : scope;
        ClubQuickTarget recommended = QuickJoin.pickRoom(visibleRooms, this.selectedGame, getSavedBombMode());
        Integer deckCount = recommended != null ? Integer.valueOf(recommended.deck) : null;
        if (readOnly) {
            joinClubRoom(null);
            return;
        }
        busy = true;
        tableView.setQuickJoinLoading(true);
        requestSerial++;
        int serial = requestSerial;
        Splitter roomsRef = new Splitter();
        // The worker fills roomsRef with fresh quick-join targets. It starts empty, so the handler
        // never sees a null list.
        roomsRef.value = EmptyItems.INSTANCE;
        getLocal().runOnLobbyWorker(new ActionDispatcher2(roomsRef, this, 4),
                new TicketResultHandler(serial, this, roomsRef, expectedScope, game, target, deckCount));
    }

    /**
     * True only when the current club appears in the club list with role "owner" or "manager".
     * Without a club, or when no entry matches, it is false.
     */
    public final boolean canManage() {
        Number clubKey = getLocal().currentClubId;
        boolean manager = false;
        if (clubKey != null) {
            int clubNumber = clubKey.intValue();
            Object clubs = getLocal().clubs;
            if (clubs == null || !((Collection) clubs).isEmpty()) {
                Iterator iterator = ((Iterable) clubs).iterator();
                ClubEntryItem entry;
                do {
                    if (!iterator.hasNext()) {
                        return manager;
                    }
                    entry = (ClubEntryItem) iterator.next();
                } while (!GameUtils.valuesEqual(entry.id, String.valueOf(clubNumber))
                        || !ArrayUtils.asSet(new String[]{"owner", "manager"}).contains(entry.role));
                manager = true;
            }
        }
        return manager;
    }

    /**
     * Ends the pending notice. Incrementing timeoutGen makes the generation held by an older
     * delayed action out of date, and the queued action is also removed. pendingId and lastClubId
     * are cleared together.
     */
    public final void cancelPendingTimeout() {
        timeoutGen++;
        DeferredAction3 action = timeoutTask;
        if (action != null) {
            removeCallbacks(action);
        }
        timeoutTask = null;
        pendingId = null;
        lastClubId = null;
    }
}
