/*
 * Builds and runs the in-game quick settings overlay. The constructor sorts the untyped state into
 * roomState or settings and wraps the close callback as onClose. It then builds the card: the tabs
 * and bottom buttons once, and the page area through showPage, which every tab, skin tap and
 * sub-page exit calls again to rebuild that area from scratch. Edits are written into roomState or
 * shared preferences and handed to the game through roomModel.apply, and wireEvents then re-reads
 * the volume sliders. Every caller-supplied callback, whatever its shape, is run through invoke.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The in-game quick settings: a dimmed full-screen layer with a card of pages ("sound" volumes,
 * "cards" card size, "skins" table skin, "ting" auto-hu and a word-card table's 听牌 marks) and the
 * battle buttons (back to the lobby, minimize, close). Children sit at fixed positions of an 880 x 640
 * card. Every change is written into the room state and handed to the game through roomModel.
 * The callbacks arrive as the games make them (bound methods, table actions, Kotlin functions), so
 * they are kept as plain objects and run through invoke.
 */
public final class QuickSettingsView extends FrameLayout {
    /**
     * The card's design size in raw pixels: tabs at y 30, the page area from 120 to 520 and the
     * buttons from 540 to 612 all fit inside it.
     */
    public static final int CARD_WIDTH = 880;
    public static final int CARD_HEIGHT = 640;

    public final int darkColor = Color.rgb(8, 57, 85);
    public final int accentColor = Color.rgb(78, 130, 149);
    public final int dangerColor = Color.rgb(179, 66, 64);
    public final int mutedColor = Color.rgb(176, 186, 196);
    /**
     * The state as the caller passed it; roomState and settings are typed views of the same
     * object.
     */
    public final Object state;
    public final QuickSettingsState roomState;
    public final TableSettings settings;
    public final RoomModel roomModel;
    public final SettingsStore settingsStore;
    public final ValueProvider onClose;
    public final Object minimizeAction;
    public final Object lobbyAction;
    public final Object returnTask;
    public final Object canReturn;
    public final boolean inBattle;
    public final GameType game;
    public final boolean online;
    public final String roomTitle;
    public final boolean clubMode;
    public final SharedPreferences prefs;
    public final FrameLayout card;
    public final FrameLayout pageHost;
    /**
     * Holds only the sliders of the sound page; showPage clears it on every rebuild, and
     * wireEvents casts each entry to VolumeSliderView.
     */
    public final ArrayList items = new ArrayList();
    public String currentPage;
    public boolean autoHuEnabled;
    public Transformer2 autoHuConfig;
    public Transformer2 skinCallback;
    public Integer selectedSkin;
    public boolean switchingSkin;
    /**
     * When true, the cards page adds the red switch-failure line; it is read only while that page
     * is being built.
     */
    public boolean switchFailed;

    public QuickSettingsView(Context context, Object state, Object apply, Object close, Object minimize, Object lobbyAction,
                             Object returnTask, Object canReturn, boolean inBattle, GameType game, int initialPage, boolean online,
                             String roomTitle, boolean clubMode, int mask) {
        super(context);
        this.state = state;
        // Each of these is null unless state is an instance of that type, so every reader below
        // must allow for null.
        this.roomState = state instanceof QuickSettingsState ? (QuickSettingsState) state : null;
        this.settings = state instanceof TableSettings ? (TableSettings) state : null;
        this.roomModel = new RoomModel(apply);
        this.settingsStore = new SettingsStore(this);
        // close is kept untyped and only run when onClose fires; a null close makes closing do
        // nothing here, since invoke ignores null.
        this.onClose = () -> invoke(close, null);
        this.minimizeAction = minimize;
        this.lobbyAction = lobbyAction;
        this.returnTask = returnTask;
        this.canReturn = canReturn;
        this.inBattle = inBattle;
        this.game = game;
        this.online = online;
        this.roomTitle = roomTitle != null ? roomTitle : "";
        this.clubMode = clubMode;
        this.prefs = context.getSharedPreferences("quick_settings", 0);
        // auto_hu is off until a value has been stored.
        this.autoHuEnabled = this.prefs.getBoolean("auto_hu", false);
        // Stores the auto-hu choice under auto_hu in quick_settings; the value is cast to Boolean,
        // so it must be one.
        this.autoHuConfig = value -> {
            this.prefs.edit().putBoolean("auto_hu", (Boolean) value).apply();
            return UnitObject.INSTANCE;
        };
        // Ignores any value that is not an Integer and does nothing without a roomState; otherwise
        // the index goes into the state and the whole state is applied.
        this.skinCallback = value -> {
            if (this.roomState != null && value instanceof Integer) {
                this.roomState.skin = (Integer) value;
                this.roomModel.apply(this.roomState);
            }
            return UnitObject.INSTANCE;
        };
        // Without a roomState the first skin, index 0, is framed as selected.
        this.selectedSkin = this.roomState != null ? this.roomState.skin : 0;
        // The dimmed layer takes every touch outside the card and closes on a tap there.
        setBackgroundColor(Color.argb(150, 10, 20, 30));
        // Clickable so the dimmed layer consumes taps instead of letting them through to the table
        // beneath.
        setClickable(true);
        setOnClickListener(v -> this.onClose.getValue());
        this.card = new FrameLayout(context);
        // The card is clickable too, so a tap inside it stops there and never reaches the layer's
        // close listener.
        this.card.setClickable(true);
        this.card.setBackground(makeRoundRect(Color.rgb(247, 249, 242), 28.0f, Color.rgb(149, 214, 215), 3));
        addView(this.card, new FrameLayout.LayoutParams(CARD_WIDTH, CARD_HEIGHT, Gravity.CENTER));
        this.pageHost = new FrameLayout(context);
        // The page area sits below the tabs (y 30 to 94) and ends above the buttons at y 540.
        addPositioned(0, 120, CARD_WIDTH, 400, this.pageHost, this.card);
        addTabs();
        addButtons();
        // Only initialPage 1 opens on the cards page; any other value opens on sound.
        showPage(initialPage == 1 ? "cards" : "sound");
    }

    /** The room-state sink of the game: every name the callers use hands the state on. */
    public static final class RoomModel {
        public final Object target;

        public RoomModel(Object target) {
            this.target = target;
        }

        public final Object apply(Object state) {
            // All four method names end here, so callers may use any of them with the same effect.
            return invoke(this.target, state);
        }

        public final Object transform(Object state) {
            return apply(state);
        }

        public final Object update(Object state) {
            return apply(state);
        }

        public final Object notifyChanged(Object state) {
            return apply(state);
        }
    }

    /** Applies a whole settings state (the reset buttons) and hands it to the game. */
    public static final class SettingsStore {
        public final QuickSettingsView view;

        public SettingsStore(QuickSettingsView view) {
            this.view = view;
        }

        public final void applyState(Object settings) {
            // A null argument re-applies the view's own state; wireEvents then brings the sliders
            // in line with whatever was applied.
            this.view.roomModel.apply(settings != null ? settings : this.view.state);
            this.view.wireEvents();
        }
    }

    /** Runs a callback in whichever form it came: a function, a provider, a task or a runnable. */
    public static Object invoke(Object callback, Object argument) {
        // The checks run in order, so an object of several of these types is run as the first one
        // matched. Only Transformer2 and Function1 receive argument; the others ignore it.
        try {
            if (callback instanceof Transformer2) {
                return ((Transformer2) callback).transform(argument);
            }
            if (callback instanceof ValueProvider) {
                return ((ValueProvider) callback).getValue();
            }
            if (callback instanceof kotlin.jvm.functions.Function1) {
                return ((kotlin.jvm.functions.Function1) callback).invoke(argument);
            }
            if (callback instanceof kotlin.jvm.functions.Function0) {
                return ((kotlin.jvm.functions.Function0) callback).invoke();
            }
            if (callback instanceof Callable) {
                return ((Callable) callback).call();
            }
            if (callback instanceof Runnable) {
                ((Runnable) callback).run();
            }
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged, while checked ones, which only
            // Callable.call can throw here, are wrapped in IllegalStateException.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A Runnable, and any callback matching none of the types including null, yields
        // UnitObject.INSTANCE.
        return UnitObject.INSTANCE;
    }

    public static void addPositioned(int x, int y, int width, int height, View child, ViewGroup parent) {
        // x and y become margins, which place the child only in a FrameLayout; every parent passed
        // in this class is one.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        parent.addView(child, params);
    }

    /** A text view at a fixed position; bits of mask mark the arguments left at their defaults. */
    public static TextView addTextViewWithDefaults$default(QuickSettingsView view, ViewGroup parent, String text, int x, int y,
                                                          int width, int height, float size, boolean bold, int color,
                                                          boolean centered, int mask) {
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        // Only bit 128 of mask is read: when set, color is replaced by darkColor. Every call here
        // passes 0, so color is used as given.
        view.styleText(textView, size, bold, (mask & 128) != 0 ? view.darkColor : color);
        // Non-centred text is vertically centred and start-aligned, as for row titles beside a
        // control.
        textView.setGravity(centered ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        addPositioned(x, y, width, height, textView, parent);
        return textView;
    }

    public static void makeClickable(View view, View.OnClickListener listener) {
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(listener);
    }

    public static GradientDrawable makeRoundRect(int color, float radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A strokeWidth of 0 draws no border, which the solid bottom buttons rely on.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static Drawable makeRoundRectWithDefault(QuickSettingsView view, int color, float radius, int strokeWidth, int mask) {
        // The stroke colour is always accentColor; only the fill, radius and width come from the
        // caller.
        return makeRoundRect(color, radius, view.accentColor, strokeWidth);
    }

    /** Back closes an open sub-page first, then the panel. */
    public static void handleBack(QuickSettingsView view) {
        // Any page other than sound goes back to sound first, so from a sub-page it takes two
        // presses to close the panel.
        if (!"sound".equals(view.currentPage)) {
            view.showPage("sound");
        } else {
            view.onClose.getValue();
        }
    }

    /** A switch of the table options changed; flag marks an inverted option. */
    public static void applyRoomState(int kind, QuickSettingsView view, String path, boolean flag, boolean value) {
        // Stores value XOR flag: with flag true, switching on stores false, so an inverted option
        // keeps its stored sense. The whole state is then re-applied, not just this option.
        view.prefs.edit().putBoolean(path, flag != value).apply();
        view.roomModel.apply(view.state);
    }

    public final void styleText(TextView textView, float size, boolean bold, int color) {
        // Sizes are raw pixels to match the fixed pixel positions of the card.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setTypeface(Typeface.create("sans-serif-medium", bold ? Typeface.BOLD : Typeface.NORMAL));
        textView.setTextColor(color);
        // Without font padding the glyphs centre within the row height they are given.
        textView.setIncludeFontPadding(false);
    }

    /** Builds the named page into the card. */
    public final void showPage(String page) {
        this.currentPage = page;
        // The page area and the slider list are emptied first, so a rebuild never stacks old views
        // or keeps refreshing detached sliders.
        this.pageHost.removeAllViews();
        this.items.clear();
        QuickSettingsState state = this.roomState;
        switch (page) {
            case "cards": {
                float scale = state != null ? state.cardScale : 1.0f;
                // Shows the scale as a percentage: 1.0 gives "100%", 0.92 gives "92%".
                TextView label = addTextViewWithDefaults$default(this, this.pageHost, Math.round(scale * 100) + "%", 700, 40, 140, 60, 30.0f, true, this.darkColor, true, 0);
                addTextViewWithDefaults$default(this, this.pageHost, "牌面大小", 40, 40, 240, 60, 32.0f, true, this.darkColor, false, 0);
                SeekBar bar = new SeekBar(getContext());
                bar.setMax(30);
                // Progress is the scale minus 0.85 in hundredths: 0.85 gives 0, 1.0 gives 15, 1.15
                // gives the maximum 30. Without a roomState the scale counts as 1.0.
                bar.setProgress(Math.round((scale - 0.85f) * 100));
                ArrayList scaled = new ArrayList();
                bar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, label, scaled));
                addPositioned(280, 40, 400, 60, bar, this.pageHost);
                // 恢复默认 puts the cards back to 100% and shows this page again (ActionTask2 kind 28).
                TextView reset = addTextViewWithDefaults$default(this, this.pageHost, "恢复默认", 320, 160, 240, 64, 28.0f, true, this.darkColor, true, 0);
                reset.setBackground(makeRoundRect(Color.rgb(232, 243, 250), 20.0f, this.accentColor, 2));
                makeClickable(reset, v -> new ActionTask2(this, "cards", 28).getValue());
                if (this.switchFailed) {
                    addTextViewWithDefaults$default(this, this.pageHost, "切换失败，请稍后重试", 40, 300, 800, 50, 26.0f, false, this.dangerColor, false, 0);
                }
                break;
            }
            case "skins": {
                int[] skins = {R.drawable.xinhua_battle_table_skin_1, R.drawable.xinhua_battle_table_skin_2, R.drawable.xinhua_battle_table_skin_3};
                for (int i = 0; i < skins.length; i++) {
                    final int skin = i;
                    View preview = new View(getContext());
                    preview.setBackgroundResource(skins[i]);
                    preview.setContentDescription("牌桌 " + (i + 1));
                    // Only the selected preview gets the accent frame; a null selectedSkin frames
                    // none.
                    if (this.selectedSkin != null && this.selectedSkin == i) {
                        preview.setForeground(makeRoundRect(Color.TRANSPARENT, 16.0f, this.accentColor, 6));
                    }
                    makeClickable(preview, v -> {
                        // A tap records the choice, clears switchingSkin, pushes the index through
                        // skinCallback and rebuilds the page so the frame moves to the new
                        // preview.
                        this.selectedSkin = skin;
                        this.switchingSkin = false;
                        this.skinCallback.transform(skin);
                        showPage("skins");
                    });
                    // Previews sit at x 40, 320 and 600, each 240 wide, so the last ends at 840
                    // inside the 880-wide card.
                    addPositioned(40 + i * 280, 40, 240, 240, preview, this.pageHost);
                }
                break;
            }
            case "ting": {
                Switch toggle = new Switch(getContext());
                toggle.setText("自动胡牌");
                toggle.setChecked(this.autoHuEnabled);
                toggle.setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));
                addPositioned(40, 40, 600, 80, toggle, this.pageHost);
                // The word-card table's 听牌 marks: a tap on a style keeps it in the table's wordcards_visual and redraws
                // the table (UiAction's default kind).
                int chosen = getContext().getSharedPreferences("wordcards_visual", 0).getInt("ting_marker_style_v1", 0);
                // Shared by every marker's tap action and filled as the loop runs, so by the time
                // any tap happens it holds the Triple of each marker on the page.
                ArrayList markers = new ArrayList();
                // Other games get an empty array, so their ting page shows only the auto-hu
                // switch.
                for (MarkerStyle style : this.game == GameType.WORD_CARDS ? MarkerStyle.values() : new MarkerStyle[0]) {
                    boolean selected = style.ordinal() == chosen;
                    FrameLayout marker = new FrameLayout(getContext());
                    // The chosen style gets a near-opaque fill and a 3-pixel accent border; the
                    // others a translucent fill and a 2-pixel white one.
                    marker.setBackground(makeRoundRect(selected ? 0xFFF0F6F1 : 0x85FFFFFF, 20.0f, selected ? this.accentColor : 0xD9FFFFFF, selected ? 3 : 2));
                    marker.setSelected(selected);
                    addTextViewWithDefaults$default(this, marker, style.label, 0, 30, 240, 60, 30.0f, true, this.darkColor, true, 0);
                    TextView status = addTextViewWithDefaults$default(this, marker, selected ? "已使用" : "点击切换", 0, 110, 240, 50, 24.0f, false, selected ? this.accentColor : 0xFF727977, true, 0);
                    markers.add(new Triple(style, marker, status));
                    makeClickable(marker, v -> new UiAction(this, style, marker, markers, 9).getValue());
                    // Markers are placed by style ordinal: x = 40 + ordinal × 280, on the row
                    // below the switch at y 160.
                    addPositioned(40 + style.ordinal() * 280, 160, 240, 200, marker, this.pageHost);
                }
                break;
            }
            default: {
                // An unknown page name also lands here and is recorded as sound, so handleBack
                // treats it as the top page.
                this.currentPage = "sound";
                // Without a roomState the sound page stays empty and items gets no sliders.
                if (state != null) {
                    addSlider("总音量", state.master, Color.rgb(46, 120, 250), R.drawable.settings_ic_speaker, 0);
                    addSlider("音乐", state.music, Color.rgb(35, 150, 110), R.drawable.settings_ic_music, 1);
                    addSlider("音效", state.effects, Color.rgb(214, 130, 58), R.drawable.settings_ic_hand, 2);
                }
                break;
            }
        }
        // Refreshes the sliders just added; on every other page items is empty and this does
        // nothing.
        wireEvents();
    }

    private void addSlider(String title, QuickAudioChannel channel, int color, int icon, int row) {
        VolumeSliderView slider = new VolumeSliderView(this, title, channel, color, icon, R.drawable.settings_ic_mute, 440);
        // Rows are 130 high from the page top: y 0, 130 and 260 for the three channels, within the
        // 400-high page area.
        addPositioned(20, row * 130, 840, 130, slider, this.pageHost);
        this.items.add(slider);
    }

    private void addTabs() {
        String[] pages = {"sound", "cards", "skins", "ting"};
        String[] titles = {"声音", "牌面", "牌桌", "听牌"};
        // The fourth tab, ting, is offered only to mahjong and word-card games; the tabs sit at x
        // 40, 240, 440 and 640.
        int count = this.game == GameType.MAHJONG || this.game == GameType.WORD_CARDS ? 4 : 3;
        for (int i = 0; i < count; i++) {
            final String page = pages[i];
            TextView tab = addTextViewWithDefaults$default(this, this.card, titles[i], 40 + i * 200, 30, 180, 64, 30.0f, true, this.darkColor, true, 0);
            tab.setBackground(makeRoundRect(Color.rgb(232, 243, 250), 20.0f, this.accentColor, 2));
            makeClickable(tab, v -> showPage(page));
        }
    }

    private void addButtons() {
        // The lobby or dissolve button appears only in battle and only when there is a lobby
        // action to run.
        if (this.inBattle && this.lobbyAction != null) {
            // An online Run Fast table's action is its dissolve vote, asked at any time, and so is an online bomb table's
            // while its round is under way (CircleCallback 19); the others return to the lobby.
            boolean dissolve = this.game == GameType.RUN_FAST || this.lobbyAction instanceof CircleCallback;
            TextView lobby = addTextViewWithDefaults$default(this, this.card, dissolve ? "解散房间" : "返回大厅", 40, 540, 240, 72, 30.0f, true, Color.WHITE, true, 0);
            lobby.setBackground(makeRoundRect(this.dangerColor, 24.0f, 0, 0));
            makeClickable(lobby, v -> {
                // A dissolve runs the action at once without asking canReturn; a plain return to
                // the lobby goes through verifyRoomAccess.
                if (dissolve) {
                    invoke(this.lobbyAction, null);
                } else {
                    verifyRoomAccess(true);
                }
            });
        }
        // The minimize button is shown only when the caller passed a minimize action.
        if (this.minimizeAction != null) {
            TextView minimize = addTextViewWithDefaults$default(this, this.card, "最小化", 320, 540, 240, 72, 30.0f, true, Color.WHITE, true, 0);
            minimize.setBackground(makeRoundRect(this.accentColor, 24.0f, 0, 0));
            makeClickable(minimize, v -> invoke(this.minimizeAction, null));
        }
        // This continue button is always present and closes the panel just as a tap on the dimmed
        // layer does.
        TextView close = addTextViewWithDefaults$default(this, this.card, "继续游戏", 600, 540, 240, 72, 30.0f, true, Color.WHITE, true, 0);
        close.setBackground(makeRoundRect(Color.rgb(46, 120, 250), 24.0f, 0, 0));
        makeClickable(close, v -> this.onClose.getValue());
    }

    /** Keeps the sliders in step with the state after it was changed from outside. */
    public final void wireEvents() {
        // items only ever receives sliders from addSlider, so the cast holds for every entry.
        for (Object item : this.items) {
            ((VolumeSliderView) item).refreshVolume(true);
        }
    }

    /** Leaves for the lobby only when the game allows it now; otherwise says why not. */
    public final void verifyRoomAccess(boolean showMessage) {
        // Without canReturn, leaving is allowed. Otherwise only an exact Boolean.TRUE allows it:
        // null, false or UnitObject.INSTANCE, which a Runnable yields through invoke, all block
        // the return.
        Object allowed = this.canReturn != null ? invoke(this.canReturn, null) : Boolean.TRUE;
        if (Boolean.TRUE.equals(allowed)) {
            invoke(this.lobbyAction, null);
        } else if (showMessage) {
            ToastPopup.makeToast(getContext(), "牌局进行中，暂时不能返回大厅", 0).show();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super still runs the click handling that closes on a tap, while returning true consumes
        // every touch, moves and releases included, so none reach the views beneath.
        super.onTouchEvent(event);
        return true;
    }
}
