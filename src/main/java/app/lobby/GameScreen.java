/*
 * Holds the state of the lobby's team and income screens in public fields and draws them as plain
 * Android views: the team page, with its member list, add form, 点位 change and transfer buttons,
 * and a 收益明细 pane laid over it. Requests are JSON objects built by command() and sent through
 * startTeamRequest on the account executor. Their replies come back to callback objects, which
 * write the fields and call render(). onAttachedToWindow builds the team page once and then loads
 * the team. sendRequest marks the screen busy until its reply arrives, and render() redraws the
 * status line, the member rows and the income total from whatever the fields hold at that moment.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import kotlin.Lazy;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The panel that hosts the lobby's side screens (records, club team and income, member rating and
 * transfers). It is laid out on a 1440 x 744 design grid; the task classes beside it (RateMemberTask,
 * SyncCallback, IncomeRefresh, PeriodMenuAction ...) read and write its state and call back into it.
 */
public class GameScreen extends FrameLayout {
    // Records page.
    public String currentPage = ScreenPages.RECORDS;
    public int recordsRequestId;
    public int recordsTab;
    public boolean recordsLoading;
    public String recordsError;
    /**
     * Raw, untyped list of record entries. Nothing in this class adds to it.
     */
    public final ArrayList records = new ArrayList();
    public boolean recordsHasMore;
    public int recordsBefore;
    public ChangeNotifier recordsNotifier;
    public String label = "";

    // Member rating.
    public int maxRate = 100;
    public String ratingText = "";
    public int expectedRevision;
    public boolean busy;
    /**
     * Set by sendRequest and cleared once the server's reply has been received, so it is non-null
     * only while a request is in flight.
     */
    public JSONObject pendingRequest;
    public String pendingQuery = "";

    // Symbol glyphs drawn by SymbolTextView.
    public final Supplier symbolRects;
    public final ArrayList symbolNames = new ArrayList();
    public final Paint symbolPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Supplier symbolBitmap;

    // Lists and search.
    public String searchQuery = "";
    /**
     * Result of computeVisibleItems: members filtered by searchQuery. It is recomputed only by
     * rebuildPanel, rebuildList and the static refresh.
     */
    public List visibleItems = new ArrayList();
    /**
     * Filled by applyState with one Member2 per entry of the snapshot's "members" array.
     * showMembers and selectedMember cast every entry to Member2.
     */
    public final ArrayList members = new ArrayList();

    // Avatars.
    public boolean avatarsLoading;
    public boolean loadingAvatars;
    public String ownerAccountId;
    public final Map avatarTimestamps = new LinkedHashMap();
    /**
     * LruCache with the default entry size of 1, so it holds at most 64 avatars before it evicts
     * the least recently used one.
     */
    public final LruCache avatarCache = new LruCache(64);
    public final Map avatarViews = new LinkedHashMap();
    public final Collection pendingAvatars = new LinkedHashSet();
    public final Collection pendingAvatarIds = new LinkedHashSet();
    public Runnable avatarLoader;
    public final Map bitmapCache = new LinkedHashMap();
    public final Map bitmapTimestamps = new LinkedHashMap();

    // Screens, layers and popups.
    public FrameLayout activeFrame;
    public Object currentScreen;
    public Runnable controller;
    public Runnable pendingAction;
    public int screenId;
    public FrameLayout activeContainer;
    public FrameLayout currentContainer;
    public FrameLayout pendingLayer;
    public ViewGroup layerContainer;
    public FrameLayout currentOverlay;
    public FrameLayout popupLayer;
    /**
     * Full-size child of this screen. The team page and each 收益明细 pane are added to it, and
     * setOverlayVisible hides or shows all of them together.
     */
    public final FrameLayout overlayHost;
    public final FrameLayout headerHost;
    public View listView;
    public View scrollView;
    public View focusedInput;
    public View pendingRestore;
    public FrameLayout statusBanner;
    public TextView statusLabel;

    // Income.
    public int currentRequestId;
    public String currentTag = "";
    public boolean loading;
    public boolean loaded;
    public String errorText;
    public JSONObject income;
    public int selectedPeriod;

    // Colours of the period menu.
    public String selectedKey;
    /**
     * ARGB colours: a pale blue background for a selected tab, dark blue text, and a brighter blue
     * used for a selected tab's text, for verified results and for positive ledger values.
     */
    public int selectedColor = 0xFFE3F0FB;
    public int textColor = 0xFF1F3550;
    public int checkColor = 0xFF2F7ED8;

    // Club team state.
    public String lastAccountId;
    public final SharedPreferences prefs;
    public JSONObject cachedSettings;
    public final Lazy onAccountChanged;
    public String countText = "";
    /**
     * Revision from the last snapshot. applyState keeps the old value when "revision" is missing.
     */
    public int revision;
    /**
     * Stack of opened teams. While it is non-empty, showMembers puts a 返回上级 row at the top of the
     * list.
     */
    public final ArrayList history = new ArrayList();
    public final ArrayList positions = new ArrayList();
    public final Lazy bitmapSupplier;
    /**
     * Team whose members are listed. An empty value is read as "root", the same default that
     * parseMember gives a member without a "parent".
     */
    public String parentId = "";
    /**
     * When non-empty, showMembers searches the whole team by name plus ID instead of listing only
     * the members of parentId.
     */
    public String query = "";
    public String filter = "全部";
    public String selectedId = "";
    public int mode;
    public boolean loadingTeam;
    public boolean submitting;
    public String ownerId;
    public String teamError;
    public String statusMessage;
    public String inputValue = "";
    public ViewActionRunnable2 queryTask;
    public int queryVersion;
    public JSONObject pendingOperation;

    // Transfers.
    public String amountText = "";
    /**
     * Largest amount a transfer may carry. Zero or less means canApplyTransfer sets no upper
     * limit.
     */
    public int maxAmount;
    public String defaultAmountText = "0";

    public final Object callback;
    /** Blends the selection colours of animated chips (ColorTransitionListener). */
    public final android.animation.ArgbEvaluator argbEvaluator = new android.animation.ArgbEvaluator();
    /**
     * Last snapshot applied. pushState persists it, and the balance line reads its "hall" and
     * "earnings" values.
     */
    public JSONObject state = new JSONObject();

    /**
     * ownerAccountId and ownerId both start as the same account key. ownerId is the one that
     * requests, member checks and stored preferences use.
     */
    public GameScreen(Context context, String accountKey, Object callback) {
        super(context);
        this.ownerAccountId = accountKey;
        this.ownerId = accountKey;
        this.callback = callback;
        // Private preferences file. pushState stores each account's snapshot in it under the
        // account ID.
        this.prefs = context.getSharedPreferences("lobby_screen", Context.MODE_PRIVATE);
        this.overlayHost = new FrameLayout(context);
        this.headerHost = new FrameLayout(context);
        this.headerHost.addView(new TextView(context));
        this.headerHost.addView(new TextView(context));
        // Lays the glyphs out in a single strip of 64 × 64 cells, one per symbol name. For
        // example, index 2 gets Rect(128, 0, 192, 64).
        this.symbolRects = () -> {
            ArrayList rects = new ArrayList();
            for (int i = 0; i < this.symbolNames.size(); i++) rects.add(new Rect(i * 64, 0, i * 64 + 64, 64));
            return rects;
        };
        // The strip is 64 pixels per name but never narrower than 64, so with no names it is 64 ×
        // 64, and with three names it is 192 × 64, matching symbolRects.
        this.symbolBitmap = () -> Bitmap.createBitmap(Math.max(64, this.symbolNames.size() * 64), 64, Bitmap.Config.ARGB_8888);
        // Lazy, so the forced reload runs only the first time this value is read, not when the
        // screen is constructed, and it runs at most once.
        this.onAccountChanged = kotlin.LazyKt.lazy(() -> { reloadRooms(true, null); return kotlin.Unit.INSTANCE; });
        // A 768 × 192 bitmap, four 192-pixel squares wide, allocated on first access only.
        this.bitmapSupplier = kotlin.LazyKt.lazy(() -> Bitmap.createBitmap(192 * 4, 192, Bitmap.Config.ARGB_8888));
        addView(this.overlayHost, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Removes the screen from any earlier parent first. Android refuses to add a view that already
     * has a parent, so re-attaching would throw without this step.
     */
    public static void attachTo(LinearLayout parent, GameScreen screen) {
        if (screen.getParent() instanceof ViewGroup) ((ViewGroup) screen.getParent()).removeView(screen);
        parent.addView(screen, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * JSONObject.put declares a checked JSONException, so it is rethrown unchecked. The result
     * holds only the "action" key, and callers add the rest.
     */
    public static JSONObject command(String action) {
        try {
            return new JSONObject().put("action", action);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject newRequest(String action) {
        return command(action);
    }

    public static JSONObject buildTransferRequest(String action) {
        return command(action);
    }

    /**
     * Gives the child an absolute position inside the parent through its left and top margins, in
     * pixels on the design grid.
     */
    public static void placeView(int x, int y, int width, int height, View child, ViewGroup parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        parent.addView(child, params);
    }

    /**
     * The stroke is always 2 pixels wide, and only the radius and the two colours vary.
     */
    public static GradientDrawable roundedBackground(float radius, int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fill);
        drawable.setStroke(2, stroke);
        return drawable;
    }

    /**
     * The size is in raw pixels (unit 0). The text is drawn bold when bold is set or weight is at
     * least 700: with weight 600 and bold false, for example, the label stays regular.
     */
    public static TextView addLabel(GameScreen screen, ViewGroup parent, String text, int x, int y, int width, int height,
                                    float size, int color, boolean bold, boolean centred, Object tag, int weight, int gravity) {
        TextView label = new TextView(screen.getContext());
        label.setText(text);
        label.setTextSize(0, size);
        label.setTextColor(color);
        label.setGravity(centred ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        label.getPaint().setFakeBoldText(bold || weight >= 700);
        label.setTag(tag);
        placeView(x, y, width, height, label, parent);
        return label;
    }

    public static TextView addLoadMoreButton(GameScreen screen, FrameLayout parent, String text, int x, int y, int width, int height,
                                             int color, boolean bold, Object tag, Runnable action, int gravity) {
        // A height of 0 falls back to 64 and a colour of 0 falls back to checkColor. Weight 600
        // alone therefore never makes the button bold.
        TextView button = addLabel(screen, parent, text, x, y, width, height == 0 ? 64 : height, 24.0f,
                color == 0 ? screen.checkColor : color, bold, true, tag, 600, gravity);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /**
     * Null when the group is null or has no "id".
     */
    public static String parseSelectedGroup(JSONObject group) {
        return group == null ? null : group.optString("id", null);
    }

    public FrameLayout addPanel(FrameLayout parent, int x, int y, int width, int height, int color, float radius) {
        FrameLayout panel = new FrameLayout(getContext());
        // The stroke uses the fill colour, so the panel shows no visible border.
        panel.setBackground(roundedBackground(radius, color, color));
        placeView(x, y, width, height, panel, parent);
        return panel;
    }

    /**
     * Each number keeps its previous value when its key is absent. The member list is replaced
     * only when "members" is present: an empty array clears it, and a missing one leaves it as it
     * was.
     */
    public void applyState(JSONObject json) {
        this.state = json;
        this.revision = json.optInt("revision", this.revision);
        this.maxRate = json.optInt("maxRate", this.maxRate);
        this.maxAmount = json.optInt("maxAmount", this.maxAmount);
        JSONArray list = json.optJSONArray("members");
        if (list != null) {
            this.members.clear();
            for (int i = 0; i < list.length(); i++) this.members.add(parseMember(list.optJSONObject(i)));
        }
        this.loaded = true;
        render();
    }

    public void applySnapshot(JSONObject json) {
        applyState(json);
    }

    /**
     * Unlike applyState it does not render, so the caller must redraw for the total to appear.
     */
    public void applyIncome(JSONObject income, int period) {
        this.income = income;
        this.selectedPeriod = period;
        this.errorText = null;
        this.loaded = true;
    }

    /**
     * A forced refresh, or one before any snapshot has arrived, clears loaded and turns on
     * loading, which already renders. The unconditional render after that covers the case where
     * nothing was reset.
     */
    public void refresh(boolean force) {
        if (force || !this.loaded) {
            this.loaded = false;
            setLoading(true);
        }
        render();
    }

    public void refresh() {
        refresh(false);
    }

    public void refreshStatus() {
        if (this.statusLabel != null) this.statusLabel.setText(this.statusMessage == null ? "" : this.statusMessage);
    }

    public void refreshDisplay(boolean animate) {
        render();
    }

    public void refreshUi(boolean resetScroll) {
        if (resetScroll && this.scrollView != null) this.scrollView.scrollTo(0, 0);
        render();
    }

    /**
     * Drives both the income and the records loading flags at once, then redraws.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        this.recordsLoading = loading;
        render();
    }

    /**
     * Changes only the flag, with no redraw.
     */
    public void setRefreshing(boolean refreshing) {
        this.loading = refreshing;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        render();
    }

    /** Redraws the current page from the state fields. */
    public void render() {
        // Redraws the status line first, then the member rows. The income total comes last and is
        // shown only while the 收益明细 pane has created incomeLabel.
        refreshStatus();
        showMembers();
        if (this.incomeLabel != null) {
            // Chooses, in order: the formatted "total" once income has arrived, otherwise the
            // error text, otherwise the loading message. For example, income {"total":"12"} shows
            // 收益合计 followed by the balance-formatted 12.
            this.incomeLabel.setText(this.income != null ? "收益合计 " + AccountWallet.formatBalance(this.income.optString("total", "0"))
                    : this.errorText != null ? this.errorText : "加载中…");
        }
        invalidate();
    }

    public void rebuildPanel() {
        // Recomputes the filtered list before redrawing, so a changed searchQuery shows up.
        this.visibleItems = computeVisibleItems();
        render();
    }

    public void rebuildList(LinearLayout list) {
        this.visibleItems = computeVisibleItems();
    }

    /** The state as it stood after the last tab switch (UiAction kind 5). */
    public JSONObject savedState;

    /** A copy of the state fields with the selected tab, so later edits can be told apart from it. */
    public JSONObject captureState() {
        try {
            // The copy is made through a round trip via text, so later edits to state do not reach
            // it. With no tab selected, put of a null value leaves "selectedKey" out of the copy.
            return new JSONObject(this.state.toString()).put("selectedKey", this.selectedKey);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the selected tab's items in list. */
    public void updatePreview(LinearLayout list) {
        renderList(list);
    }

    /** The list's buttons (TextViews tagged "button") are active while the tab has items and nothing is being sent. */
    public void updateButtons(LinearLayout list) {
        // Only children tagged "button" are touched. For example, with three visible items and
        // busy false they are enabled. An empty list or a request in flight dims them.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && "button".equals(child.getTag())) {
                setButtonActive((TextView) child, !this.busy && !this.visibleItems.isEmpty());
            }
        }
    }

    public List computeVisibleItems() {
        ArrayList out = new ArrayList();
        // The query is trimmed, and the match is a case-sensitive substring test on each item's
        // text. An empty query keeps every member, in list order.
        String q = this.searchQuery == null ? "" : this.searchQuery.trim();
        for (Object item : this.members) {
            if (q.isEmpty() || String.valueOf(item).contains(q)) out.add(item);
        }
        return out;
    }

    public void renderList(LinearLayout list) {
        // Rows are rebuilt from scratch each time, one TextView per visible item.
        list.removeAllViews();
        for (Object item : this.visibleItems) {
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(item));
            row.setTextColor(this.textColor);
            list.addView(row);
        }
    }

    public void prepare() {
        // Clears any earlier status message so a stale one is not shown beside the new request.
        this.busy = true;
        this.statusMessage = null;
    }

    public void prepareSubmit() {
        this.submitting = true;
        this.statusMessage = null;
    }

    public void send(JSONObject request) {
        sendRequest(request);
    }

    /** Keeps the request until the server answers; SyncCallback clears it and applies the snapshot. */
    public void sendRequest(JSONObject request) {
        // Both holders point at the same request. The reply callback below clears busy and
        // pendingRequest, but leaves submitting and pendingOperation as they are.
        this.pendingRequest = request;
        this.pendingOperation = request;
        this.busy = true;
        this.submitting = true;
        render();
        // SyncCallback kind 3 is created here, before the request starts, and receives the reply
        // only after the flags above have been reset.
        SyncCallback done = new SyncCallback(this, 3);
        startTeamRequest(request, reply -> {
            this.busy = false;
            this.pendingRequest = null;
            return done.transform(reply);
        });
    }

    /** Loads the team (SyncCallback kind 0). */
    public void loadTeam() {
        // A null request is how startTeamRequest is told to load the team. SyncCallback kind 0
        // handles the answer.
        this.loadingTeam = true;
        startTeamRequest(null, new SyncCallback(this, 0));
    }

    /**
     * Runs a team request (null loads the team) on the account executor with the account's access
     * token, which acquireAccess may renew and so must not run on the main thread. The reply, or the
     * failure, reaches callback on the main thread through DispatchTask3 kind 1.
     */
    public void startTeamRequest(JSONObject request, Transformer2 callback) {
        // The owner and the account epoch are read on the calling thread, before the hop to the
        // executor, and travel with the reply. They describe the account as it was when the
        // request was made.
        String owner = this.ownerId;
        long epoch = AccountWallet.accountEpoch.get();
        // The request is turned into text before the hop, so later changes to the JSONObject do
        // not alter what is sent.
        String text = request == null ? null : request.toString();
        AccountWallet.networkExecutor.execute(() -> {
            String token;
            try {
                token = AccountWallet.acquireAccess(owner).token;
            } catch (Exception e) {
                // A failed token fetch skips the network call entirely and posts the failure to
                // the main thread instead.
                AccountWallet.mainHandler.post(new DispatchTask3(owner, epoch, callback, CommonUtils2.toFailure(e), 1));
                return;
            }
            // BackgroundTask runs synchronously on the executor thread that fetched the token.
            new BackgroundTask(token, text, owner, epoch, callback).run();
        });
    }

    /** A team member as /api/account/team lists it. */
    public static Member2 parseMember(JSONObject json) {
        // Missing fields default to "" for text, to 0 and false otherwise, to "root" for the
        // parent, and to "0" for beans. The beans value stays text.
        return new Member2(json.optString("id"), json.optString("name"), json.optBoolean("agent"), json.optString("parent", "root"),
                json.optString("beans", "0"), json.optInt("rate"), json.optInt("revision"), json.optBoolean("canEdit"));
    }

    // The user centre's team list and its add form, with the fields AddMemberAction and the ID check
    // (PostCheckRunnable, CandidateVerifier) read.
    public LinearLayout teamList;
    public EditText addIdInput;
    public EditText addRateInput;
    public final FlagState addAgent = new FlagState();
    public final Splitter addRateField = new Splitter();
    public final Splitter addMemberIdField = new Splitter();
    public final Splitter addVerifiedId = new Splitter();
    public final FlagState addVerified = new FlagState();
    public final Splitter addCheckStatus = new Splitter();
    public final SeatInfo addCheckSeat = new SeatInfo();
    public SymbolTextView addMessageView;
    // The balances, the selected member's 点位 (RateMemberTask kind 1) and the amount of a transfer or
    // adjustment (TransferTask kind 0).
    public TextView balanceLabel;
    public EditText ratingInput;
    public EditText amountInput;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The page is built only on the first attach. A later re-attach reuses it, but the team is
        // loaded again on every attach.
        if (this.teamList == null) showTeam();
        loadTeam();
    }

    /** Builds the team page: the members, then 玩家 ID, 点位, 代理, 核实 and 添加. */
    public void showTeam() {
        Context context = getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFF4F8FC);
        this.statusLabel = new TextView(context);
        page.addView(this.statusLabel);
        // The member search: each change goes to SyncCallback kind 2, which runs queryTask (the list again) 250 ms later.
        EditText search = new EditText(context);
        search.setHint("搜索成员 ID 或昵称");
        // InputWatcher forwards each edit of the search field to SyncCallback kind 2.
        search.addTextChangedListener(new InputWatcher(new SyncCallback(this, 2), this, search));
        page.addView(search);
        this.queryTask = new ViewActionRunnable2(this, 3);
        this.teamList = new LinearLayout(context);
        this.teamList.setOrientation(LinearLayout.VERTICAL);
        page.addView(this.teamList);
        FrameLayout form = new FrameLayout(context);
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        form.addView(fields);
        this.addIdInput = numberInput(context, "六位玩家 ID");
        fields.addView(this.addIdInput);
        // 点位 between its − and + steps.
        LinearLayout rateRow = new LinearLayout(context);
        // The holders addRateField and addMemberIdField are refreshed from these inputs at click
        // time, right before each action reads them.
        this.addRateInput = numberInput(context, "点位 %");
        rateRow.addView(rateStep(context, "−", 0));
        rateRow.addView(this.addRateInput, new LinearLayout.LayoutParams(0, -2, 1f));
        rateRow.addView(rateStep(context, "+", 1));
        fields.addView(rateRow);
        TextView agentBox = new TextView(context);
        agentBox.setText("☐ 代理");
        // Toggles the agent flag and redraws the checkbox character to match the new state.
        agentBox.setOnClickListener(v -> {
            this.addAgent.value = !this.addAgent.value;
            agentBox.setText(this.addAgent.value ? "☑ 代理" : "☐ 代理");
        });
        fields.addView(agentBox);
        FrameLayout checkResult = new FrameLayout(context);
        fields.addView(checkResult);
        TextView check = new TextView(context);
        check.setText("核实");
        check.setOnClickListener(v -> {
            // A new check supersedes the last one: CandidateVerifier drops a reply for another ID or seat.
            String id = this.addIdInput.getText().toString().trim();
            this.addMemberIdField.pattern = id;
            this.addCheckSeat.value++;
            // Points the screen's current-screen and container fields at the add form before the
            // check runs.
            this.currentScreen = Screens.CANDIDATE;
            this.activeFrame = form;
            this.currentContainer = form;
            new PostCheckRunnable(this, form, this.addMemberIdField, id, this.addCheckSeat.value, this.addCheckSeat,
                    this.addVerifiedId, this.addVerified, checkResult, this.addCheckStatus, null).run();
        });
        fields.addView(check);
        TextView add = new TextView(context);
        add.setText("添加");
        add.setOnClickListener(v -> {
            this.addMemberIdField.pattern = this.addIdInput.getText().toString().trim();
            this.addRateField.pattern = this.addRateInput.getText().toString().trim();
            // The rate and ID holders were filled just above. The verification holders carry over
            // from the last 核实, if one was made.
            new AddMemberAction(this.addAgent, this.addRateField, this.addMemberIdField, this.addMessageView, null,
                    this.addVerifiedId, this.addVerified, this).getValue();
        });
        fields.addView(add);
        // Created after the buttons, but their listeners read this field when clicked, so by then
        // it is always set.
        this.addMessageView = new SymbolTextView(null, this, context);
        fields.addView(this.addMessageView);
        page.addView(form);
        LinearLayout ledger = new LinearLayout(context);
        ledger.setOrientation(LinearLayout.VERTICAL);
        this.balanceLabel = new TextView(context);
        ledger.addView(this.balanceLabel);
        this.ratingInput = numberInput(context, "新点位 %");
        ledger.addView(this.ratingInput);
        TextView rate = new TextView(context);
        rate.setText("修改点位");
        rate.setOnClickListener(v -> {
            // The typed rate is stored even when no member is selected, but the task is started
            // only when there is a selection.
            this.ratingText = this.ratingInput.getText().toString().trim();
            Member2 selected = selectedMember();
            if (selected != null) new RateMemberTask(this, selected, 1).getValue();
        });
        ledger.addView(rate);
        this.amountInput = numberInput(context, "数量");
        ledger.addView(this.amountInput);
        // 收益转入 sends only the amount; 上分 and 下分 adjust the selected member (direction true = decrease).
        String[] labels = {"收益转入", "上分", "下分"};
        for (int i = 0; i < labels.length; i++) {
            // Index 0 is the transfer, index 2 is the decrease, and index 1 (上分) is neither, so it
            // adds.
            boolean transfer = i == 0;
            boolean decrease = i == 2;
            TextView button = new TextView(context);
            button.setText(labels[i]);
            button.setOnClickListener(v -> {
                Splitter amount = new Splitter();
                amount.pattern = this.amountInput.getText().toString().trim();
                FlagState direction = new FlagState();
                direction.value = decrease;
                Member2 selected = selectedMember();
                // A member is built only for 上分 or 下分 with a selection. Beans are parsed as a
                // decimal and truncated to an int, so "12.7" becomes 12.
                Member member = transfer || selected == null ? null : new Member(selected.memberId, selected.memberName, "", "member",
                        true, false, null, "", new java.math.BigDecimal(selected.beans).intValue());
                new TransferTask(member, this, direction, amount, transfer).getValue();
            });
            ledger.addView(button);
        }
        TextView details = new TextView(context);
        details.setText("收益明细");
        details.setOnClickListener(v -> showIncomeDetails());
        ledger.addView(details);
        page.addView(ledger);
        // The page scrolls: taller than a landscape screen, its last rows would be squeezed to nothing and take no tap.
        android.widget.ScrollView scroller = new android.widget.ScrollView(context);
        // Stretches the page to at least the scroller's height when the page is shorter than the
        // screen.
        scroller.setFillViewport(true);
        scroller.addView(page);
        this.overlayHost.addView(scroller, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The total in the 收益明细 pane (IncomeRefresh), while the pane is open. */
    public TextView incomeLabel;

    /**
     * The 收益明细 pane over the team page: the earnings total (IncomeRefresh) and the ledger rows, a
     * page at a time (bindSection, IncomeDetailLoader). A reply for an earlier pane is dropped.
     */
    public void showIncomeDetails() {
        Context context = getContext();
        FrameLayout pane = new FrameLayout(context);
        UiCompat.setIncomePaneTitle(pane);
        pane.setBackgroundColor(0xFFF4F8FC);
        // A clickable pane consumes the taps itself, so they do not reach the team page
        // underneath.
        pane.setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        android.widget.ScrollView scroller = new android.widget.ScrollView(context);
        scroller.addView(column);
        pane.addView(scroller, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("关闭");
        // Closing drops any pending popup action along with the popup, then removes this pane.
        close.setOnClickListener(v -> {
            dismissPopup();
            dismissLayer(pane);
        });
        column.addView(close);
        // The period of the ledger (selectedKey): its menu is PeriodMenuAction kind 3, a choice shows the pane again.
        TextView period = new TextView(context);
        // today maps to 今日, month to 本月, and any other value, including null, to 全部时间.
        period.setText("today".equals(this.selectedKey) ? "今日" : "month".equals(this.selectedKey) ? "本月" : "全部时间");
        period.setOnClickListener(v -> new PeriodMenuAction(this, 3).getValue());
        column.addView(period);
        this.incomeLabel = new TextView(context);
        column.addView(this.incomeLabel);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        column.addView(list);
        FrameLayout footer = new FrameLayout(context);
        column.addView(footer);
        // Only one pane is open at a time: an open popup and the previous pane are removed before
        // the new pane is added.
        closePopup();
        if (this.activeContainer != null) dismissLayer(this.activeContainer);
        this.activeContainer = pane;
        // Both counters move on with each opening. screenId goes to bindSection in its columnCount
        // position and from there on to IncomeDetailLoader.
        this.screenId++;
        this.currentRequestId++;
        // Clears the old total and error so render shows the loading text until IncomeRefresh
        // answers.
        this.income = null;
        this.errorText = null;
        this.loading = true;
        this.overlayHost.addView(pane, new FrameLayout.LayoutParams(-1, -1));
        // Two requests go out: the total, handled by IncomeRefresh, and then the first page of
        // rows through bindSection with offset 0.
        startTeamRequest(incomeRequest(), new IncomeRefresh(this.currentRequestId, this, this.currentTag, this.ownerId, this.selectedPeriod));
        bindSection(new FlagState(), this, "", null, this.screenId, pane, this.ownerId, new SeatInfo(), new ArrayList(), list, footer,
                new Splitter(), new ArrayList(), 0);
        render();
    }

    /** An income request for the chosen period: selectedKey (today, month), all when none is chosen. */
    public JSONObject incomeRequest() {
        try {
            // The period is "all" when no tab is selected, otherwise the selected key as stored.
            return command("income").put("period", this.selectedKey == null ? "all" : this.selectedKey);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A step of the add form's 点位 from the value typed there: DialogAction kind 0 takes 10 off, kind 1 adds 10, within
     * 0..maxRate, and clears the message line (refreshValue reads neither of the two holders left null).
     */
    private TextView rateStep(Context context, String label, int kind) {
        TextView step = new TextView(context);
        step.setText(label);
        step.setPadding(32, 0, 32, 0);
        step.setOnClickListener(v -> {
            // Copies the current text into the holder, so the step starts from what is typed in
            // the field and not from an older value.
            this.addRateField.pattern = this.addRateInput.getText().toString().trim();
            new DialogAction(this.addRateField, this, this.addRateInput, this.addMessageView, null, null, kind).getValue();
        });
        return step;
    }

    /** A field for a whole number, with its hint. */
    private static EditText numberInput(Context context, String hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        // Requests the numeric keyboard, which offers digits only, without sign or decimal point.
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        return input;
    }

    /**
     * One row per member of the open team (parentId, the account's own when empty), or of the whole team matching
     * the search: name, ID and rate; an agent's 团队 opens its own team (RateMemberTask kind 0), and 返回上级 goes
     * back (PeriodMenuAction kind 5).
     */
    public void showMembers() {
        // Does nothing until showTeam has built the list.
        if (this.teamList == null) return;
        this.teamList.removeAllViews();
        if (!this.history.isEmpty()) {
            TextView up = new TextView(getContext());
            up.setText("返回上级");
            up.setOnClickListener(v -> new PeriodMenuAction(this, 5).getValue());
            this.teamList.addView(up);
        }
        // At the top level the members listed are those whose parent is "root".
        String parent = this.parentId.isEmpty() ? "root" : this.parentId;
        for (Object item : this.members) {
            Member2 member = (Member2) item;
            // With an empty query, only the open team's direct members are shown. With query "7",
            // every member whose name plus ID contains "7" is shown, whatever its parent. A query
            // of spaces is non-empty but trims to "", so it matches everyone.
            if (this.query.isEmpty() ? !parent.equals(member.parent) : !(member.memberName + member.memberId).contains(this.query.trim())) continue;
            LinearLayout line = new LinearLayout(getContext());
            this.teamList.addView(line);
            if (member.agent) {
                TextView team = new TextView(getContext());
                team.setText("团队");
                team.setOnClickListener(v -> new RateMemberTask(this, member, 0).getValue());
                line.addView(team);
            }
            TextView row = new TextView(getContext());
            row.setText(member.memberName + "  ID " + member.memberId + "  点位 " + member.rate + "%" + (member.agent ? "  代理" : ""));
            row.setTextColor(this.textColor);
            // A tap selects the member (RateMemberTask kind 3): its rate and revision for 修改点位, and 上分/下分.
            row.setOnClickListener(v -> {
                // The 点位 field then shows whatever ratingText holds once the selection task has
                // run.
                new RateMemberTask(this, member, 3).getValue();
                this.ratingInput.setText(this.ratingText);
            });
            // The text row is inserted at index 0, so it comes before the 团队 button that was added
            // earlier.
            line.addView(row, 0);
        }
        this.balanceLabel.setText("大厅 " + AccountWallet.formatBalance(this.state.optString("hall", "0"))
                + "  收益 " + AccountWallet.formatBalance(this.state.optString("earnings", "0")));
    }

    /** The member selected in the team list, null when none is. */
    public Member2 selectedMember() {
        // A linear search that returns the first member whose ID equals selectedId. An empty
        // selectedId matches only a member with an empty ID.
        for (Object member : this.members) {
            if (((Member2) member).memberId.equals(this.selectedId)) return (Member2) member;
        }
        return null;
    }

    public void submitRequest(JSONObject request) {
        sendRequest(request);
    }

    public void pushState() {
        // The key is the account ID, or "null" when it is unset. apply() writes in the background
        // and does not report failure.
        this.prefs.edit().putString(String.valueOf(this.ownerId), this.state.toString()).apply();
    }

    public boolean canEditMember(Member2 member) {
        // False for no member and for the account's own entry.
        return member != null && !member.memberId.equals(this.ownerId);
    }

    public void selectMember(boolean select, Member2 member) {
        // Deselecting, or selecting null, leaves an empty ID, which selectedMember turns into
        // null.
        this.selectedId = select && member != null ? member.memberId : "";
        render();
    }

    public void clearSelection() {
        this.selectedId = "";
        this.selectedKey = null;
    }

    /** A tab of the side screen: the selected one is drawn in the selection colours. */
    public void styleTab(TextView tab, boolean selected) {
        // The selected tab gets the bright text, the pale background and bold. Others get the
        // plain text colour and no background.
        tab.setTextColor(selected ? this.checkColor : this.textColor);
        tab.setBackgroundColor(selected ? this.selectedColor : 0);
        tab.getPaint().setFakeBoldText(selected);
        tab.invalidate();
    }

    public void setButtonActive(TextView button, boolean active) {
        button.setEnabled(active);
        // A disabled button is dimmed to 45% opacity rather than hidden.
        button.setAlpha(active ? 1.0f : 0.45f);
    }

    public void hideKeyboard() {
        // Hides the keyboard through this view's window, then clears focus from any focused child
        // so it does not reopen.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(getWindowToken(), 0);
        View focus = findFocus();
        if (focus != null) focus.clearFocus();
    }

    public void dismissPopup() {
        closePopup();
        // The pending action is discarded without being run, unlike in commitPending.
        this.pendingAction = null;
    }

    public void commitPending() {
        // The field is cleared before the action runs, so an action that calls back in here cannot
        // run twice.
        Runnable action = this.pendingAction;
        this.pendingAction = null;
        if (action != null) action.run();
    }

    public void showDefault() {
        this.currentScreen = null;
        render();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A tap beside an open menu (ClickHandler kinds 5, 6) closes the menu. */
    public void close() {
        closePopup();
    }

    public void onInputChanged() {
        render();
    }

    public void dismissLayer(FrameLayout layer) {
        // Safe to call on a layer that has already been removed. pendingLayer is forgotten only
        // when it is this layer.
        if (layer.getParent() instanceof ViewGroup) ((ViewGroup) layer.getParent()).removeView(layer);
        if (this.pendingLayer == layer) this.pendingLayer = null;
    }

    public void setOverlayVisible(boolean visible) {
        this.overlayHost.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void closePopup() {
        // Always leaves popupLayer null, even when no popup was open.
        if (this.popupLayer != null) dismissLayer(this.popupLayer);
        this.popupLayer = null;
    }

    /** Closes an open popup; the page under it stays. */
    public void clearPopupLayer() {
        closePopup();
    }

    public Object currentMember() {
        // The member whose ID is the open team's parentId. At the top level parentId is empty, so
        // this is usually null.
        for (Object member : this.members) {
            if (member instanceof Member2 && ((Member2) member).memberId.equals(this.parentId)) return member;
        }
        return null;
    }

    public void reloadRooms(boolean force, Runnable done) {
        // done runs right after the refresh has been started, not after any data arrives.
        refresh(force);
        if (done != null) done.run();
    }

    public void updateCount(int count) {
        this.countText = String.valueOf(count);
    }

    public void updateScrollState() {
        if (this.scrollView != null) this.scrollView.invalidate();
    }

    public void onTeamLoaded() {
        this.loadingTeam = false;
        restorePendingFocus();
    }

    public void leaveMode(boolean animate) {
        this.mode = 0;
        render();
    }

    public void setErrorState(FrameLayout banner, boolean error) {
        banner.setBackgroundColor(error ? 0xFFFDE2E1 : 0xFFE3F0FB);
    }

    public void updateLayout() {
        requestLayout();
    }

    public void restorePendingFocus() {
        // A one-shot: the view is cleared before focus is requested, so later loads do not move
        // focus again.
        View view = this.pendingRestore;
        this.pendingRestore = null;
        if (view != null) view.requestFocus();
    }

    /** Refreshes the screen once a −/+ step (DialogAction kind 0/1) has set the stepped field. */
    public static void refreshValue(Splitter target, Splitter value, Splitter view, GameScreen screen) {
        screen.render();
    }

    public static void onTextEdited(FlagState state, FrameLayout frame, TextView symbolView, GameScreen screen) {
        // The frame is hidden while the symbol text is empty and shown otherwise.
        frame.setVisibility(symbolView.getText().length() == 0 ? View.GONE : View.VISIBLE);
        screen.onInputChanged();
    }

    public static void applyHolders(Holder first, Holder second, Holder third, GameScreen screen) {
        screen.render();
    }

    public static void refreshInputs(GameScreen screen, TextView x, TextView y, TextView z, Object form) {
        // The three texts are joined with commas. For example, "1", "2" and "" give "1,2,".
        screen.inputValue = x.getText() + "," + y.getText() + "," + z.getText();
        screen.onInputChanged();
    }

    public static void applyCandidateResult(FrameLayout messageFrame, GameScreen screen, Splitter player, String name, String message, boolean verified) {
        messageFrame.removeAllViews();
        // A message takes priority over the name, and with neither the label is empty. Verified
        // results use the check colour, the rest red.
        addLabel(screen, messageFrame, message == null ? (name == null ? "" : name) : message, 0, 0, 600, 60, 22.0f,
                verified ? screen.checkColor : 0xFFD64541, false, false, null, 500, Gravity.CENTER_VERTICAL);
    }

    public static void finishVerification(Splitter status, GameScreen screen, Member2 listener, Splitter candidate, Splitter player, FlagState verdict) {
        screen.busy = false;
        screen.render();
    }

    /** Asks for the income rows after the first count (加载更多 runs it through ClubSectionBinder); IncomeDetailLoader appends them. */
    public static void bindSection(FlagState header, GameScreen screen, String title, Object footer, int columnCount, FrameLayout content,
                                   String subtitle, Object toolbar, ArrayList entries, LinearLayout container, FrameLayout loadingView,
                                   Splitter footerBinder, List rows, int count) {
        // The header flag is set before the request, so it is already true when the rows arrive.
        header.value = true;
        JSONObject request = screen.incomeRequest();
        try {
            // offset counts the rows already loaded. The first page is requested with 0.
            request.put("offset", count);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // footer and toolbar must be a LoaderCallback and a SeatInfo, because they are cast here.
        screen.startTeamRequest(request, new IncomeDetailLoader(columnCount, screen, content, subtitle, header, (SeatInfo) toolbar, entries,
                container, loadingView, footerBinder, rows, title, (LoaderCallback) footer));
    }

    public static void refreshCards(Object state, TextView handCards, boolean showNewCard, GameScreen screen, Member2 config, FlagState store,
                                    TextView lastCard, TextView newCardView, ArrayList cards, Object newCard) {
        // Cards are joined with single spaces. The new-card view is shown only when showNewCard is
        // set.
        handCards.setText(android.text.TextUtils.join(" ", cards));
        newCardView.setVisibility(showNewCard ? View.VISIBLE : View.GONE);
        screen.render();
    }

    public static void showMessage(GameScreen screen, LinearLayout list, ArrayList items, FrameLayout footer, Splitter selection, Object totals, List groups, String message) {
        // Empties the caller's item list as well as the views, then shows only the message,
        // centred in the footer.
        items.clear();
        list.removeAllViews();
        footer.removeAllViews();
        addLabel(screen, footer, message, 0, 0, 1000, 80, 24.0f, screen.textColor, false, true, null, 500, Gravity.CENTER);
    }

    public static void renderItems(LinearLayout list, ArrayList items, FrameLayout footer, GameScreen screen, Splitter selection, Object totals, List groups) {
        list.removeAllViews();
        footer.removeAllViews();
        for (Object item : items) {
            LedgerEntry entry = (LedgerEntry) item;
            TextView row = new TextView(screen.getContext());
            // Each entry is shown as time, title, detail and signed value, for example "+50" when
            // positive. Negative values are drawn red.
            row.setText(entry.time + "  " + entry.title + "  " + entry.detail + "  " + (entry.positive ? "+" : "-") + entry.value);
            row.setTextColor(entry.positive ? screen.checkColor : 0xFFD64541);
            list.addView(row);
        }
    }

    public static void refresh(Splitter session, Object rooms, Splitter players, Flag games, Member2 filter, GameScreen screen,
                               Splitter panel, FrameLayout left, FrameLayout right) {
        screen.searchQuery = String.valueOf(session.pattern);
        screen.visibleItems = screen.computeVisibleItems();
        left.removeAllViews();
        right.removeAllViews();
        screen.render();
    }

    /** The keypad of the amount field: digits append, "清空" clears, "." is taken once. */
    public static void handleKeypadKey(EditText field, String key, GameScreen screen, FlagState panel, boolean decimals, boolean signed) {
        // "清空" empties the field. A "." is accepted only when decimals is set and no point is
        // present yet: an empty field becomes "0.", "12" becomes "12.", and a second point is
        // ignored. Any other key is appended as it is.
        String text = field.getText().toString();
        if (key.equals("清空")) text = "";
        else if (key.equals(".")) { if (decimals && !text.contains(".")) text = text.isEmpty() ? "0." : text + "."; }
        else text = text + key;
        field.setText(text);
        screen.amountText = text;
        screen.onInputChanged();
    }

    public static void applyReadyState(Splitter panel, TextView action, boolean ready, GameScreen screen, Member2 options, FlagState state,
                                       TextView left, TextView right, ArrayList players, Splitter roomPanel) {
        // While ready, both side buttons are disabled and the action reads 取消准备.
        action.setText(ready ? "取消准备" : "准备");
        screen.setButtonActive(left, !ready);
        screen.setButtonActive(right, !ready);
        screen.render();
    }

    public static boolean canApplyTransfer(Member member, GameScreen screen, FlagState direction, Splitter amount, boolean transfer) {
        // Refused while any request is in flight.
        if (screen.busy || screen.submitting) return false;
        Integer value = StringParsing.parseIntOrNull(String.valueOf(amount.pattern));
        // Needs a positive whole amount within maxAmount, unless maxAmount is 0 or less. For
        // example, with amount "50" and maxAmount 30 it is refused; with maxAmount 0 it passes
        // when this is a transfer or a member is given. Text such as "abc" parses to null and is
        // refused.
        return value != null && value > 0 && (screen.maxAmount <= 0 || value <= screen.maxAmount) && (transfer || member != null);
    }
}
