package app.lobby;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import org.json.JSONObject;

/**
 * The create-room rule editor of a club: the list of the club's rule rooms (RoomListAdapter), and
 * for the chosen game variant its rounds, bet (a chip or a typed amount) and 超时托管. Laid out on a 1280 x 720
 * design grid scaled to the view ({@link #scaled}).
 */
public final class ClubRegisterView extends FrameLayout {
    /** Bitmaps of the register art by name (LetteredTextView draws glyphs out of "register-lettering"). */
    public static final class ArtCache {
        private final RegisterAssets assets;

        ArtCache(RegisterAssets assets) {
            this.assets = assets;
        }

        public Bitmap load(String name) {
            return assets.getIcon(name);
        }
    }

    public final boolean editing;
    public final String roomId;
    /** The rooms of the club, read again on every refresh. */
    public final ValueProvider roomSource;
    /** The same rooms as a Supplier for the list code (ActionHandler4). */
    public final Supplier<Object> roomList;
    public final Transformer2 onClose;
    public final String accountId;
    public final boolean allowDissolve;
    public final Transformer2 onSaved;
    public final Combiner onOpenRoom;
    public final Callable loader;
    public final Transformer2 onDeleted;
    public final SharedPreferences prefs;
    public final RegisterAssets assets;
    public final ArtCache artCache;
    public final LinkedHashMap<RegisterVariant, PlaceholderFrameLayout> seatPanels = new LinkedHashMap<>();
    public final ArrayList<PanelState> seatRows = new ArrayList<>();
    public final ArrayList<View> disabledViews = new ArrayList<>();
    public final PopupTask hideRunnable;
    public final Runnable redrawRunnable;
    public final TimeInterpolator interpolator = new DecelerateInterpolator();
    public final long animDuration = 220L;
    public final int colorDark = Color.rgb(0x5A, 0x3E, 0x2B);
    public final int colorGreen = Color.rgb(0x3C, 0x8D, 0x2F);
    /** UI events (status refreshes); each is run on the main thread. */
    public final SwitchTask uiEvents;
    /** Reports a saved room id on to the lobby when the editor was opened for one room. */
    public final SwitchTask navigator;
    public final FrameLayout popupLayer;
    public final FrameLayout content;
    private LinkedHashMap<String, GlyphInfo> letteringGlyphs;

    public RegisterVariant mode;
    /** "list" shows the rooms, "edit" the rule editor of {@link #room}. */
    public String screen = "list";
    public RegisterRoom room;
    public RegisterRoom selectedRoom;
    public JSONObject detail;
    public String pendingRoomId;
    public String roomTitle;
    public String notice = "";
    public String betInput = "";
    public String sessionId;
    public List tableList = new ArrayList();
    public Object confirmAction;
    public PopupWindow popup;
    public View backgroundView;
    public View selectionView;
    public View seatInner;
    public int rounds = 8;
    public int bet;
    public int selectedIndex;
    public int activeToken;
    public boolean auto;
    public boolean customBet;
    public boolean dissolving;
    public boolean locked;
    public boolean loading;
    private String status = "";
    private float unit = 1.0F;

    public ClubRegisterView(Context context, RegisterAssets assets, boolean editing, RegisterVariant variant, String title,
            String roomId, ValueProvider registerRooms, Transformer2 onClose, String accountId, boolean allowDissolve,
            Transformer2 onSaved, Combiner onOpenRoom, Callable loader, Transformer2 onDeleted) {
        super(context);
        this.editing = editing;
        this.mode = variant;
        this.roomTitle = title;
        // The lobby hands the room the editor opens for (null for a new one) as title, its request scope as roomId.
        this.roomId = title;
        this.roomSource = registerRooms;
        this.roomList = registerRooms::getValue;
        this.onClose = onClose;
        this.accountId = accountId;
        this.allowDissolve = allowDissolve;
        this.onSaved = onSaved;
        this.onOpenRoom = onOpenRoom;
        this.loader = loader;
        this.onDeleted = onDeleted;
        this.prefs = context.getSharedPreferences("club_register", 0);
        this.assets = assets;
        this.artCache = new ArtCache(assets);
        this.hideRunnable = new PopupTask(this, 0);
        // Kind 1 redraws the room list when the club's rooms changed.
        this.redrawRunnable = new PopupTask(this, 1);
        this.uiEvents = new SwitchTask(event -> {
            post(() -> ((Transformer2) event).transform(this));
            return UnitObject.INSTANCE;
        });
        // onDeleted (ActionHandler3 kind 10) closes the editor and turns the lobby to the room of the id.
        this.navigator = new SwitchTask(onDeleted);
        this.popupLayer = new FrameLayout(context);
        this.content = new FrameLayout(context);
        setClickable(true);
        setBackgroundColor(Color.rgb(0xF4, 0xEC, 0xDC));
        addView(content, new LayoutParams(-1, -1));
        addView(popupLayer, new LayoutParams(-1, -1));
        rounds = prefs.getInt(settingKey() + ".rounds", rounds);
        auto = prefs.getBoolean(settingKey() + ".auto", false);
        resetBet();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float next = Math.min(w / 1280.0F, h / 720.0F);
        if (next > 0 && next != unit) {
            unit = next;
            // Rebuilt after this layout pass, so that the new views are laid out by the next one.
            post(() -> refreshLayout(this, false, null, 0, 0, 15));
        }
    }

    /** A length of the 1280 x 720 design grid in pixels. */
    public final int scaled(int value) {
        return Math.round(value * unit);
    }

    public final int dp(int value) {
        return scaled(value);
    }

    /** The preference prefix of the chosen game variant and account. */
    public final String settingKey() {
        String game = mode != null ? mode.toString() : "";
        return CommonUtils.concat(accountId != null ? accountId : "", ".", game);
    }

    /** Bet back to the variant's first option, the input cleared. */
    public final void resetBet() {
        List options = mode != null ? mode.getBetOptions() : null;
        if (!customBet) {
            if (options != null && !options.isEmpty() && !options.contains(bet)) {
                bet = ((Number) options.get(0)).intValue();
            }
            betInput = "";
        }
        updateBetInfo();
    }

    /** Reads the typed bet; an empty or non-number input leaves the chosen bet. */
    public final void updateBetInfo() {
        if (customBet && betInput.length() > 0) {
            try {
                bet = Integer.parseInt(betInput);
            } catch (NumberFormatException e) {
                // A partial input keeps the last bet.
            }
        }
    }

    public final void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public final void setStatus(String message) {
        status = message != null ? message : "";
    }

    /** Rooms of the chosen game variant. */
    public final List roomsForMode() {
        ArrayList result = new ArrayList();
        for (Object item : (Iterable) roomSource.getValue()) {
            RegisterRoom each = (RegisterRoom) item;
            if (mode == null || mode.equals(each.variant)) {
                result.add(each);
            }
        }
        return result;
    }

    /**
     * The back key: closes the open popup or confirmation first, then leaves a room's editor for
     * the list; on the list it leaves the screen the way a finished delete does (the lobby clears
     * the overlay and refreshes).
     */
    public final void handleBack() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        } else if (confirmAction != null) {
            confirmAction = null;
            refresh(this, false, null, 0, 0, 15);
        } else if (!GameUtils.valuesEqual(screen, "list")) {
            screen = "list";
            selectedRoom = null;
            detail = null;
            refresh(this, false, null, 0, 0, 15);
        } else {
            onDeleted.transform(null);
        }
    }

    public final void select(RegisterRoom room) {
        selectedRoom = room;
        roomTitle = room.id;
    }

    /** Opens a room's rules in the editor. */
    public final void loadRoom(RegisterRoom room) {
        select(room);
        this.room = room;
        mode = room.variant;
        rounds = room.rounds;
        bet = room.rate;
        auto = room.auto;
        customBet = mode.getBetOptions() != null && !mode.getBetOptions().contains(room.rate);
        betInput = customBet ? String.valueOf(room.rate) : "";
        screen = "edit";
    }

    /** Hands the dissolve on to the lobby and marks the editor busy until it answers. */
    public final void dissolveRoom(RegisterChange change) {
        handOn(change);
    }

    /** Hands the editor's rules on to the lobby: "new" opens a table with them, "edit" saves them to the open room. */
    public final void saveRoom(String action) {
        handOn(new RegisterChange(action, mode, room, rounds, bet, auto, java.util.UUID.randomUUID().toString(), null));
    }

    /** Hands a seat action (kick) for the room on to the lobby. */
    public final void sendMemberAction(String action, RegisterRoom room, PremiumLobbyPlayer player) {
        handOn(roomChange(action, room, player.id));
    }

    /** A change of a listed room under its own rules, with a fresh request id. */
    public static RegisterChange roomChange(String action, RegisterRoom room, String playerId) {
        return new RegisterChange(action, room.variant, room, room.rounds, room.rate, room.auto,
                java.util.UUID.randomUUID().toString(), playerId);
    }

    /** Hands a change on to the lobby; the editor stays busy until it answers (ActionHandler4 kind 1 clears it). */
    private void handOn(RegisterChange change) {
        dissolving = true;
        onOpenRoom.combine(change, new ActionHandler4(this, change, 1));
    }

    public final PlaceholderFrameLayout addModePanel(RegisterVariant variant) {
        PlaceholderFrameLayout panel = new PlaceholderFrameLayout(getContext());
        seatPanels.put(variant, panel);
        content.addView(panel, new LayoutParams(-1, -1));
        return panel;
    }

    /** Marks the tab of the chosen variant and slides the selection to it (a newer call wins). */
    public final void updateTabs(boolean animate) {
        int index = 0;
        int position = 0;
        for (Map.Entry<RegisterVariant, PlaceholderFrameLayout> entry : seatPanels.entrySet()) {
            boolean chosen = entry.getKey().equals(mode);
            entry.getValue().setSelected(chosen);
            if (chosen) {
                index = position;
            }
            position++;
        }
        activeToken++;
        post(new PanelSlideAnimator(activeToken, this, false, index, animate));
    }

    public final void placeView(int x, int y, int w, int h, View view, FrameLayout parent) {
        LayoutParams params = new LayoutParams(scaled(w), scaled(h));
        params.leftMargin = scaled(x);
        params.topMargin = scaled(y);
        parent.addView(view, params);
    }

    /** Makes a frame a button with a spoken name; disabled frames are kept to enable them again. */
    public final void bindClick(FrameLayout frame, String description, boolean disabled, ValueProvider action) {
        frame.setContentDescription(description);
        frame.setClickable(true);
        frame.setOnClickListener(v -> {
            if (!locked && !dissolving) {
                action.getValue();
            }
        });
        if (disabled) {
            frame.setEnabled(false);
            disabledViews.add(frame);
        }
    }

    /** A text button at a design-grid place, clicked through {@link #bindClick}. */
    public static FrameLayout addButton(ClubRegisterView view, String text, int x, int y, int w, int h, FrameLayout parent,
            ValueProvider action) {
        FrameLayout frame = new FrameLayout(view.getContext());
        view.placeView(x, y, w, h, frame, parent);
        addLabel(view, text, 0, 0, w, h, 28, true, view.colorGreen, true, frame, false, 0);
        view.bindClick(frame, text, false, action);
        return frame;
    }

    /** A choice beside a rule's label: it runs the pick and shows the editor again, the chosen one in green. */
    private static void chip(ClubRegisterView view, String text, boolean chosen, int x, int y, FrameLayout parent, ValueProvider pick) {
        FrameLayout chip = addButton(view, text, x, y, 110, 48, parent, () -> {
            pick.getValue();
            refresh(view, false, null, 0, 0, 15);
            return UnitObject.INSTANCE;
        });
        ((TextView) chip.getChildAt(0)).setTextColor(chosen ? view.colorGreen : view.colorDark);
    }

    public static Drawable roundedBackground(ClubRegisterView view, int color, int radius, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(view.scaled(radius));
        if (stroke > 0) {
            drawable.setStroke(view.scaled(stroke), Color.argb(60, 0, 0, 0));
        }
        return drawable;
    }

    /** The money text of a rate: 1200 -> "1200", 15000 -> "1.5万". */
    public static String formatMoney(int amount) {
        if (amount >= 10000) {
            int tenths = amount / 1000;
            return tenths % 10 == 0 ? (tenths / 10) + "\u4e07" : (tenths / 10) + "." + (tenths % 10) + "\u4e07";
        }
        return String.valueOf(amount);
    }

    public static String describeRoomStatus(RegisterRoom room) {
        if (room.started) {
            return "\u6e38\u620f\u4e2d";
        }
        int count = room.players != null ? room.players.size() : 0;
        return count == 0 ? "\u7a7a\u95f2" : "\u7b49\u5f85 " + count + "\u4eba";
    }

    /** Fades a card to alpha, at once or over animDuration. */
    public static void fadeCard(boolean animate, ClubRegisterView view, AmountKeypad card, float alpha) {
        card.animate().cancel();
        card.setVisibility(View.VISIBLE);
        if (animate) {
            card.animate().alpha(alpha).setDuration(view.animDuration).setInterpolator(view.interpolator).start();
        } else {
            card.setAlpha(alpha);
        }
        card.setImportantForAccessibility(alpha > 0 ? 0 : 4);
    }

    /** Glyph bounds of the lettering art by character, built once from the asset's rects. */
    public static Map<String, GlyphInfo> lettering(ClubRegisterView view) {
        if (view.letteringGlyphs == null) {
            LinkedHashMap<String, GlyphInfo> glyphs = new LinkedHashMap<>();
            for (Map.Entry<String, LetteringRect> entry : view.assets.letteringRects.entrySet()) {
                glyphs.put(entry.getKey(), new GlyphInfo(entry.getValue().rect, 1.0F));
            }
            view.letteringGlyphs = glyphs;
        }
        return view.letteringGlyphs;
    }

    /**
     * Adds a label at a design-grid place. flags bit 0x80 would mark the defaults of the generated
     * form; callers pass them, the label itself needs only the given values.
     */
    public static TextView addLabel(ClubRegisterView view, String text, int x, int y, int w, int h, int size,
            boolean bold, int color, boolean center, FrameLayout parent, boolean lettered, int flags) {
        TextView label = lettered ? new LetteredTextView(view) : new TextView(view.getContext());
        label.setText(text);
        label.setTextSize(0, view.scaled(size));
        label.setTextColor(color != 0 ? color : view.colorDark);
        label.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        label.setGravity(center ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        label.setIncludeFontPadding(false);
        view.placeView(x, y, w, h, label, parent);
        return label;
    }

    public static ImageView addIcon(ClubRegisterView view, String name, int x, int y, int w, int h,
            FrameLayout parent, boolean clickable, int flags) {
        ImageView icon = new ImageView(view.getContext());
        icon.setImageBitmap(view.artCache.load(name));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setClickable(clickable);
        view.placeView(x, y, w, h, icon, parent);
        return icon;
    }

    /** Builds the screen again: the room list, or the editor of the open room. */
    public static void refreshLayout(ClubRegisterView view, boolean animate, List rooms, int scrollTo, int token, int mask) {
        List list = rooms != null ? rooms : (List) view.roomSource.getValue();
        view.tableList = new ArrayList(list);
        view.content.removeAllViews();
        view.seatPanels.clear();
        view.disabledViews.clear();
        addLabel(view, view.roomTitle != null ? view.roomTitle : "\u521b\u5efa\u623f\u95f4", 40, 12, 250, 60, 34, true, 0,
                false, view.content, false, 0);
        if (view.room == null) {
            // The variant tabs (ActionTask2 kind 7): a new table takes the chosen game and deck count.
            RegisterVariant[] variants = {new RegisterVariant(MenuEntry.BOMB, 2), new RegisterVariant(MenuEntry.BOMB, 3),
                    new RegisterVariant(MenuEntry.RUN_FAST, 3), new RegisterVariant(MenuEntry.WORD_CARDS, 3)};
            for (int i = 0; i < variants.length; i++) {
                FrameLayout tab = addButton(view, variants[i].getDisplayName(), 300 + 150 * i, 12, 140, 60, view.content,
                        new ActionTask2(view, variants[i], 7));
                ((TextView) tab.getChildAt(0)).setTextColor(variants[i].equals(view.mode) ? view.colorGreen : view.colorDark);
            }
        }
        if (GameUtils.valuesEqual(view.screen, "list")) {
            ListView listView = new ListView(view.getContext());
            listView.setAdapter(new RoomListAdapter(view.roomsForMode(), view, view.mode, listView));
            view.placeView(40, 90, 1200, 560, listView, view.content);
            listView.setSelectionFromTop(0, -view.selectedIndex);
        } else if (view.mode != null) {
            PlaceholderFrameLayout panel = view.addModePanel(view.mode);
            addLabel(view, view.mode.getDisplayName(), 40, 90, 600, 48, 28, true, 0, false, panel, false, 0);
            addLabel(view, "\u5c40\u6570 " + view.rounds, 40, 150, 600, 48, 26, false, 0, false, panel, false, 0);
            addLabel(view, "\u5e95\u5206 " + formatMoney(view.bet), 40, 210, 600, 48, 26, false, 0, false, panel, false, 0);
            // The rounds (StateTask kind 0) and the bet (kind 1) are picked beside their labels.
            int[] rounds = {8, 16, 24};
            for (int i = 0; i < rounds.length; i++) {
                StateTask pick = new StateTask(view, rounds[i], 0);
                chip(view, rounds[i] + "\u5c40", rounds[i] == view.rounds, 300 + 120 * i, 150, panel, pick);
            }
            List bets = view.mode.getBetOptions();
            for (int i = 0; i < bets.size(); i++) {
                int bet = ((Number) bets.get(i)).intValue();
                chip(view, formatMoney(bet), bet == view.bet && !view.customBet, 300 + 120 * i, 210, panel, new StateTask(view, bet, 1));
            }
            // 自定义 opens the keypad of a typed 底分; each key goes to LambdaAdapter kind 10.
            chip(view, "\u81ea\u5b9a\u4e49", view.customBet, 300 + 120 * bets.size(), 210, panel, () -> view.customBet = true);
            if (view.customBet) {
                LambdaAdapter typed = new LambdaAdapter(10, view);
                view.placeView(1010, 150, 252, 242, new AmountKeypad(view.getContext(), view.scaled(80), view.scaled(56), view.scaled(6),
                        view.scaled(28), view.colorDark, view.colorDark, view.scaled(9), null, () -> true, key -> {
                            typed.transform(key);
                            refresh(view, false, null, 0, 0, 15);
                            return UnitObject.INSTANCE;
                        }), panel);
            }
            // auto is the room's 超时托管 (timeoutTrusteeship), switched on or off beside its label.
            addLabel(view, "\u8d85\u65f6\u6258\u7ba1", 40, 270, 250, 48, 26, false, 0, false, panel, false, 0);
            for (boolean on : new boolean[] {true, false}) {
                chip(view, on ? "\u5f00\u542f" : "\u5173\u95ed", on == view.auto, on ? 300 : 420, 270, panel, () -> view.auto = on);
            }
            if (view.room != null) {
                // A kick (TaskRunnable2 kind 5) per seated player; the dissolve asks first (ActionTask2 kind 6).
                int y = 340;
                for (Object each : view.room.players) {
                    PremiumLobbyPlayer player = (PremiumLobbyPlayer) each;
                    addLabel(view, player.name, 40, y, 400, 56, 26, false, 0, false, panel, false, 0);
                    addButton(view, "\u8e22\u51fa", 460, y, 160, 56, panel, new TaskRunnable2(view, view.room, player, 5));
                    y += 64;
                }
                if (view.allowDissolve) {
                    RegisterRoom room = view.room;
                    addButton(view, "\u89e3\u6563\u623f\u95f4", 700, 150, 300, 60, panel, () -> {
                        view.confirmAction = new ActionTask2(view, roomChange("dissolve", room, null), 6);
                        refresh(view, false, null, 0, 0, 15);
                        return UnitObject.INSTANCE;
                    });
                }
            }
        }
        if (view.mode != null) {
            // Saves the open room's rules, or opens a new table with them from the list.
            addButton(view, view.room != null ? "\u4fdd\u5b58\u89c4\u5219" : "\u65b0\u5efa\u623f\u95f4", 940, 12, 300, 60,
                    view.content, () -> {
                        view.saveRoom(view.room != null ? "edit" : "new");
                        return UnitObject.INSTANCE;
                    });
        }
        if (view.confirmAction != null) {
            addLabel(view, "\u786e\u8ba4\u89e3\u6563\u623f\u95f4\uff1f", 40, 590, 500, 60, 28, true, 0, false, view.content, false, 0);
            addButton(view, "\u786e\u8ba4\u89e3\u6563", 560, 590, 240, 60, view.content, (ValueProvider) view.confirmAction);
            addButton(view, "\u53d6\u6d88", 820, 590, 200, 60, view.content, () -> {
                view.handleBack();
                return UnitObject.INSTANCE;
            });
        }
        String message = view.notice.length() > 0 ? view.notice : view.status;
        if (message.length() > 0) {
            addLabel(view, message, 40, 660, 1200, 40, 24, false, view.colorGreen, false, view.content, false, 0);
        }
    }

    public static void refreshLayout$default(ClubRegisterView view, boolean animate, List rooms, int scrollTo, int token, int mask) {
        refreshLayout(view, animate, rooms, scrollTo, token, mask);
    }

    public static void refreshLayoutWithDefaults(ClubRegisterView view, boolean animate, List rooms, int scrollTo, int token, int mask) {
        refreshLayout(view, animate, rooms, scrollTo, token, mask);
    }

    public static void refresh(ClubRegisterView view, boolean animate, List rooms, int scrollTo, int token, int mask) {
        refreshLayout(view, animate, rooms, scrollTo, token, mask);
    }
}
