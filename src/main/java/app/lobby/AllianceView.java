package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The club alliance screen: the alliance letters, the search for a club to ally with, the cases
 * and the card pool (server /clubs/{id}/alliance...). A watch thread (TaskRunner2 case 6, then
 * AllianceFetchRunnable and LoadTask) keeps {@link #summary} current while the view is attached.
 */
public final class AllianceView extends ChatView {
    /** The state ClampFunction starts from: no alliance action pending. */
    public static final int DEFAULT_STATE = 0;
    private static final String TAB_LETTERS = "\u5408\u76df\u6765\u4fe1";
    private static final String TAB_SEARCH = "\u5bfb\u627e\u5408\u76df";
    /**
     * The first commit gives no mode a title: each form is headed by the words of the control that opens it
     * (写信, 接受合盟, 拟定条款, 确认合盟, 拒绝合盟, 撤回合盟, 退出联盟, 房卡池, and the case forms).
     */
    private static final java.util.Map<String, String> HEADINGS = new java.util.HashMap<>();
    static {
        String[] modes = {"letter", "accept", "terms", "confirm", "decline", "withdraw", "exit", "funding",
                "caseNew", "caseDetail", "caseNote", "caseReview"};
        String[] words = {"\u5199\u4fe1", "\u63a5\u53d7\u5408\u76df", "\u62df\u5b9a\u6761\u6b3e", "\u786e\u8ba4\u5408\u76df",
                "\u62d2\u7edd\u5408\u76df", "\u64a4\u56de\u5408\u76df", "\u9000\u51fa\u8054\u76df", "\u623f\u5361\u6c60",
                "\u53d1\u8d77\u7533\u8bc9", "\u7533\u8bc9", "\u5907\u6ce8", "\u590d\u6838"};
        for (int i = 0; i < modes.length; i++) {
            HEADINGS.put(modes[i], words[i]);
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The api client of the signed-in account (dispatcher) under the name the watch uses. */
    public final ClubRoomManager host;
    public final ClubProfileIdentity identity;
    public final String clubName;
    public final String playerName;
    public final boolean alliance;
    /** Closes the screen (the back button). */
    public final Navigator navigator;
    /** The same navigator under the name the dialogs host's back key uses. */
    public final Navigator onClose;
    public final Transformer2 onOpen;
    /** Up to 3 images (data URIs) attached to a case. */
    public final ArrayList<String> imagePaths = new ArrayList<>();
    private final TaskRunner2 refreshTask = new TaskRunner2(6, this);
    /** Rescales the screen when the keyboard changes the visible frame (below API 30; the insets listener above it). */
    private final GlobalLayoutHandler layoutListener = new GlobalLayoutHandler(this, 1);
    private final ArrayList<EditText> inputs = new ArrayList<>();
    /** The terms typed for a letter (by id) when its 拟定条款 form was left by 返回; its next 拟定条款 starts from them. */
    private final java.util.HashMap<String, String> termsDrafts = new java.util.HashMap<>();
    private Button submitButton;

    public Integer sessionId;
    public String caseCategory = "";
    /** The search text the back key clears first (GameDialogs), kept with searchQuery. */
    public String query = "";
    public String letterMessage = "";
    public int primaryColor = Color.rgb(0xC8, 0x8A, 0x2E);
    public float scale = 1.0F;
    /** True while a watch thread runs (TaskRunner2 sets it, LoadTask clears it). */
    public boolean isAttached;
    public boolean matchSameHours;
    public boolean discoverable;
    public boolean acceptingUri = true;
    public boolean agreedNotice;

    public AllianceView(Context context, ClubProfileIdentity identity, String clubName, String playerName,
            Transformer2 onOpen, ValueProvider onClose, boolean alliance) {
        super(context, CommonUtils.getApiClient(), TAB_LETTERS);
        this.host = this.dispatcher;
        this.identity = identity;
        this.clubName = clubName;
        this.playerName = playerName;
        this.onOpen = onOpen;
        this.alliance = alliance;
        this.navigator = new Navigator(onClose);
        this.onClose = this.navigator;
        this.sessionId = parseId(identity != null ? identity.id : null);
        setBackgroundColor(Color.rgb(0x1E, 0x2A, 0x3A));
        setClickable(true);
        setOnApplyWindowInsetsListener(new InsetsListener2(3, this));
        loadPreferences();
        rebuildUi();
    }

    private static Integer parseId(String id) {
        try {
            return id == null ? null : Integer.valueOf(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        loadInitial();
    }

    @Override protected void onDetachedFromWindow() {
        attached = false;
        // A running watch checks detachCount and drops its result.
        detachCount++;
        isAttached = false;
        handler.removeCallbacks(refreshTask);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    /** Scales the layout to the shorter side against a 720 px design height. */
    public final void updateScale() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float next = Math.min(w, h) / 720.0F;
        if (Math.abs(next - scale) > 0.01F) {
            scale = next;
            rebuildUi();
        }
    }

    /** Stores a new summary; true when it differs from the one shown. */
    public final boolean applyState(JSONObject state) {
        if (!summary.has("letters")) {
            // The first summary read ends the status line of the reads that failed before it (AllianceFetchRunnable).
            statusMessage = "";
        }
        // The clubs a search found stay listed until the search is cleared; the summary does not carry them.
        JSONArray candidates = summary.optJSONArray("candidates");
        if (candidates != null && !state.has("candidates")) {
            try {
                state.put("candidates", candidates);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (state.toString().equals(summary.toString())) {
            return false;
        }
        summary = state;
        return true;
    }

    /** Starts the watch again from the first request. */
    public final void loadInitial() {
        requestSeq++;
        isAttached = false;
        scheduleRefresh(0L);
    }

    public final void refreshState() {
        requestSeq++;
        scheduleRefresh(0L);
    }

    public final void scheduleRefresh(long delay) {
        handler.removeCallbacks(refreshTask);
        if (attached) {
            handler.postDelayed(refreshTask, delay);
        }
    }

    /** The scope of this club's alliance letters in the "alliance_messages" preferences: account and club id, as the club lobby reads it. */
    public final String getCacheKey() {
        return AllianceMessages.accountKey(dispatcher.currentAccountId, String.valueOf(sessionId));
    }

    public final void loadPreferences() {
        SharedPreferences prefs = getContext().getSharedPreferences("alliance_messages", 0);
        discoverable = prefs.getBoolean(getCacheKey() + ".discoverable", false);
        matchSameHours = prefs.getBoolean(getCacheKey() + ".sameHours", false);
    }

    public final ArrayList<JSONObject> getJsonList(String key) {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONArray array = summary.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public final JSONObject getSelectedLetter() {
        for (JSONObject letter : getJsonList("letters")) {
            if (GameUtils.valuesEqual(letter.optString("id"), selectedLetterId)) {
                return letter;
            }
        }
        return null;
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public final void resetCaseForm() {
        resetCaseDraft();
    }

    /** Clears the case being written: text, category and images. */
    public final void resetCaseDraft() {
        letterMessage = "";
        caseInfo = null;
        caseCategory = "";
        contactText = "";
        imagePaths.clear();
        statusMessage = "";
    }

    /** Copies the open form's inputs (contact, message or amount, alliance name) into their fields. */
    public final void syncCaseFields() {
        for (EditText input : inputs) {
            String text = input.getText().toString();
            if ("contact".equals(input.getTag())) {
                contactText = text;
            } else if ("message".equals(input.getTag())) {
                letterMessage = text;
            } else if ("name".equals(input.getTag())) {
                allianceName = text;
            }
        }
    }

    /** The open mode's inputs are the case fields; the search tab's only input is the club number. */
    public final void syncAllFields() {
        if (viewMode.length() > 0) {
            syncCaseFields();
        } else if (GameUtils.valuesEqual(tab, TAB_SEARCH) && inputs.size() > 0) {
            searchQuery = inputs.get(0).getText().toString().trim();
            query = searchQuery;
        }
    }

    /** Loads one case: GET /clubs/{id}/alliance/cases/{caseId} (ClubAllianceRequest 0), shown by RoomCallback3 0. */
    public final void sendRequest(String caseId) {
        if (sessionId == null || requestInFlight) {
            return;
        }
        requestInFlight = true;
        rebuildUi();
        Holder loaded = new Holder();
        dispatcher.postAsync(new ClubAllianceRequest(loaded, sessionId, caseId, 0), new RoomCallback3(this, 0, loaded));
    }

    /** Closes the screen; PanelClickListener calls it as invoke(), AllianceActionHandler as getValue(). */
    public static final class Navigator implements ValueProvider {
        private final ValueProvider onClose;

        Navigator(ValueProvider onClose) {
            this.onClose = onClose;
        }

        @Override public Object getValue() {
            return onClose.getValue();
        }

        public Object invoke() {
            return getValue();
        }
    }

    public final void render() {
        rebuildUi();
    }

    /** Drops the search text and the clubs it found. */
    public final void clearSearch() {
        searchQuery = "";
        query = "";
        selectedCandidateId = 0;
        summary.remove("candidates");
    }

    /** Answers the open alliance: confirm (the version of the terms agreed to), cancel (decline) or propose. */
    public final void submitAction(String action) {
        JSONObject body = new JSONObject();
        try {
            body.put("action", action);
            if (currentAlliance != null) {
                body.put("version", currentAlliance.optInt("version"));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        String allianceId = currentAlliance != null ? currentAlliance.optString("id") : String.valueOf(selectedCandidateId);
        postAction(allianceId, body, viewMode);
    }

    /** Sends the letter to the chosen club: POST /clubs/{id}/alliance/{candidateId}. */
    public final void sendAllianceAction() {
        if (GameUtils.valuesEqual(viewMode, "funding") && currentAlliance != null && sessionId != null && !requestInFlight) {
            // The funding view opens on the letter's card pool (GET .../card-pool), kept as fundingInfo, and an empty
            // draft: a post (ActionLambda 2) keeps what was sent, and the amount is typed where the message is.
            resetCaseDraft();
            requestInFlight = true;
            Holder pool = new Holder();
            dispatcher.postAsync(new ClubAllianceRequest(pool, sessionId, currentAlliance.optString("id"), 1), new RoomCallback3(this, 2, pool));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("action", "letter");
            body.put("message", letterMessage);
            body.put("contact", contactText);
            body.put("sameHours", matchSameHours);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        String target = currentAlliance != null ? currentAlliance.optString("id") : String.valueOf(selectedCandidateId);
        postAction(target, body, viewMode);
    }

    /** Sends the letter or case being written, or the open letter's step: POST /clubs/{id}/alliance/{allianceId}. */
    public final void submit() {
        syncAllFields();
        if (GameUtils.valuesEqual(viewMode, "funding")) {
            // Asks to lock room cards into the letter's card pool (a negative amount returns them); the other side confirms.
            postPool("amount", parseId(letterMessage));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mode", viewMode);
            body.put("name", allianceName);
            body.put("message", letterMessage);
            body.put("contact", contactText);
            body.put("category", caseCategory);
            body.put("gameType", gameType);
            body.put("images", new JSONArray(imagePaths));
            body.put("sameHours", matchSameHours);
            body.put("discoverable", discoverable);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        postAction(currentAlliance != null ? currentAlliance.optString("id") : "cases", body, viewMode);
    }

    /** POST /clubs/{id}/alliance/{allianceId}/card-pool (CardPoolRequest 0): a move asked for, or the other side's move confirmed. */
    private void postPool(String key, Object value) {
        if (currentAlliance != null && sessionId != null && !requestInFlight) {
            requestInFlight = true;
            Holder pool = new Holder();
            JSONObject body = new JSONObject();
            try {
                body.put(key, value);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            dispatcher.postAsync(new CardPoolRequest(pool, sessionId, currentAlliance.optString("id"), body, 0), new RoomCallback3(this, 3, pool));
        }
    }

    /** Saves 同时段 and 允许被搜索 where loadPreferences reads them, and with the club's alliance (ProfileUpdateTask's "preferences" branch). */
    public final void savePreferences() {
        getContext().getSharedPreferences("alliance_messages", 0).edit()
                .putBoolean(getCacheKey() + ".discoverable", discoverable)
                .putBoolean(getCacheKey() + ".sameHours", matchSameHours).apply();
        JSONObject body = new JSONObject();
        try {
            body.put("mode", "preferences");
            body.put("sameHours", matchSameHours);
            body.put("discoverable", discoverable);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        postAction("preferences", body, "preferences");
    }

    /**
     * POST /clubs/{id}/alliance/{allianceId} (CardPoolRequest 1); ActionLambda 2 applies the answer and runs
     * ProfileUpdateTask's default kind, which closes the mode and shows the letter on the letters tab.
     */
    private void postAction(String allianceId, JSONObject body, String done) {
        if (sessionId == null || requestInFlight) {
            return;
        }
        requestInFlight = true;
        // A summary read before the post must not land after its answer (LoadTask drops an older request sequence).
        requestSeq++;
        statusMessage = "";
        rebuildUi();
        Holder response = new Holder();
        dispatcher.postAsync(new CardPoolRequest(response, sessionId, allianceId, body, 1),
                new ActionLambda(this, response, new ProfileUpdateTask(this, done, 2), 2));
    }

    /** Submit is allowed once the terms (and for the card pool the notice) are agreed and no request or image load runs. */
    public final void updateButtonStates() {
        if (submitButton != null) {
            boolean ready = !requestInFlight && (!GameUtils.valuesEqual(viewMode, "funding") || termsAccepted && agreedNotice)
                    && (!GameUtils.valuesEqual(viewMode, "confirm") || termsAccepted);
            submitButton.setEnabled(ready);
            submitButton.setAlpha(ready ? 1.0F : 0.5F);
        }
    }

    /** Marks the tab whose text is the view's case category. */
    public static void styleTabs(ArrayList tabs, AllianceView view) {
        for (Object item : tabs) {
            TextView tabView = (TextView) item;
            boolean selected = GameUtils.valuesEqual(tabView.getText().toString(), view.caseCategory);
            tabView.setSelected(selected);
            tabView.setTextColor(selected ? Color.WHITE : Color.LTGRAY);
            tabView.setBackgroundColor(selected ? view.primaryColor : Color.TRANSPARENT);
        }
    }

    private ValueProvider clearingStatus(ValueProvider action) {
        return () -> {
            statusMessage = "";
            rebuildUi();
            return action.getValue();
        };
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density * scale);
    }

    private TextView addText(LinearLayout parent, String text, float size, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(size * scale);
        view.setTextColor(color);
        view.setPadding(dp(8), dp(4), dp(8), dp(4));
        parent.addView(view);
        return view;
    }

    private Button addButton(LinearLayout parent, String text, ValueProvider action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> action.getValue());
        parent.addView(button);
        return button;
    }

    /** A checkbox whose change goes to its SettingsCallback (1 the card-pool rules, 2 the lock notice). */
    private void addCheck(LinearLayout parent, String text, boolean checked, SettingsCallback onChange) {
        android.widget.CheckBox box = new android.widget.CheckBox(getContext());
        box.setText(text);
        box.setTextColor(Color.WHITE);
        box.setChecked(checked);
        box.setOnCheckedChangeListener((button, on) -> onChange.transform(on));
        parent.addView(box);
    }

    /** An input for one field (its tag): what is typed goes to the field at once, so a rebuild (a poll) keeps it. */
    private EditText addInput(LinearLayout parent, String hint, String value, String field) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setHintTextColor(Color.rgb(0xA8, 0xB4, 0xC4));
        input.setText(value);
        input.setTextColor(Color.WHITE);
        input.setTag(field);
        parent.addView(input);
        inputs.add(input);
        input.addTextChangedListener(new SearchTextWatcher(3, (ObjectFunction) text -> {
            syncAllFields();
            return UnitObject.INSTANCE;
        }));
        input.addTextChangedListener(new SearchTextWatcher(1, this));
        input.setOnEditorActionListener(new EditorActionHandler3(this, 3));
        return input;
    }

    /** A letter's status as its row reads it; a sent letter is incoming for the club it went to. */
    private static String statusWords(JSONObject letter) {
        switch (letter.optString("status")) {
            case "sent":
                return letter.optBoolean("incoming") ? "\u5f85\u672c\u5708\u56de\u590d" : "\u5f85\u5bf9\u65b9\u56de\u590d";
            case "talking":
                return "\u6d3d\u8c08\u4e2d";
            case "confirming":
                return "\u6761\u6b3e\u5f85\u786e\u8ba4";
            case "active":
                return "\u5df2\u5408\u76df";
            case "declined":
                return "\u5df2\u62d2\u7edd";
            case "withdrawn":
                return "\u5df2\u64a4\u56de";
            case "exited":
                return "\u5df2\u9000\u51fa";
            default:
                return letter.optString("status");
        }
    }

    /** The letter's alliance name and its terms as ClampFunction 16 writes them (第 N 版, then the text). */
    private void addTerms(LinearLayout column, JSONObject letter) {
        if (letter != null && letter.optInt("version") > 0) {
            addText(column, "\u8054\u76df " + letter.optString("name"), 14, Color.WHITE);
            addText(column, (String) new ClampFunction(16).transform(letter), 14, Color.WHITE);
        }
    }

    /**
     * The steps the letter's status and side allow (GameActionTask kinds): a sent letter is accepted (5) by the club it
     * went to; while talking or confirming either side writes the terms (8), and the side that did not write them
     * confirms them (7); until it is active the sender withdraws it (2) and the other side declines it (6); an active
     * alliance has its card pool (3) and is left (1).
     */
    private void addLetterSteps(LinearLayout column, JSONObject letter) {
        String status = letter.optString("status");
        boolean incoming = letter.optBoolean("incoming");
        if (GameUtils.valuesEqual(status, "sent") && incoming) {
            addButton(column, HEADINGS.get("accept"), new GameActionTask(this, letter, 5));
        }
        if (GameUtils.valuesEqual(status, "talking") || GameUtils.valuesEqual(status, "confirming")) {
            // The terms' text starts from the draft kept for this letter, else from the letter's terms (none while talking).
            addButton(column, HEADINGS.get("terms"), () -> {
                String draft = termsDrafts.remove(letter.optString("id"));
                letterMessage = draft != null ? draft : letter.optString("terms");
                return new GameActionTask(this, letter, 8).getValue();
            });
        }
        if (GameUtils.valuesEqual(status, "confirming") && (sessionId == null || letter.optInt("termsClubId") != sessionId)) {
            addButton(column, HEADINGS.get("confirm"), new GameActionTask(this, letter, 7));
        }
        if (java.util.Arrays.asList("sent", "talking", "confirming").contains(status)) {
            addButton(column, HEADINGS.get(incoming ? "decline" : "withdraw"), new GameActionTask(this, letter, incoming ? 6 : 2));
        }
        if (GameUtils.valuesEqual(status, "active")) {
            addButton(column, HEADINGS.get("funding"), new GameActionTask(this, letter, 3));
            addButton(column, HEADINGS.get("exit"), new GameActionTask(this, letter, 1));
        }
    }

    /**
     * The card pool as its answer reads (fundingInfo): each side's room cards transferred, a move waiting for the other
     * side (pending; a move of the other side is confirmed here), and this club's room cards free.
     */
    private void addPool(LinearLayout column, JSONObject info) {
        JSONObject pool = info.optJSONObject("cardPool") != null ? info.optJSONObject("cardPool") : new JSONObject();
        for (Object item : AllianceMessages.readList("sides", pool)) {
            JSONObject side = (JSONObject) item;
            addText(column, side.optString("clubName") + " \u5df2\u8f6c\u5165 " + side.optInt("transferred"), 14, Color.WHITE);
        }
        JSONObject pending = pool.optJSONObject("pending");
        if (pending != null && pending.optString("id").length() > 0) {
            int amount = pending.optInt("amount");
            boolean own = pending.optBoolean("ownConfirmed");
            addText(column, "\u5f85\u786e\u8ba4 " + (amount > 0 ? "\u9501\u5b9a " : "\u9000\u56de ") + Math.abs(amount) + " \u5f20"
                    + (own ? "\uff0c\u7b49\u5f85\u5bf9\u65b9\u786e\u8ba4" : ""), 14, Color.WHITE);
            if (!own) {
                addButton(column, "\u786e\u8ba4\u53d8\u52a8", () -> {
                    postPool("confirm", pending.optString("id"));
                    return UnitObject.INSTANCE;
                });
            }
        }
        addText(column, "\u53ef\u7528\u623f\u5361 " + info.optInt("roomCards"), 14, Color.WHITE);
    }

    /** Builds the screen again from the fields: header, tabs, then the list or the open mode. */
    public final void rebuildUi() {
        removeAllViews();
        inputs.clear();
        submitButton = null;
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(16), dp(12), dp(16), dp(12));
        scroll.addView(column);
        addView(scroll, new LayoutParams(-1, -1));

        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(header);
        TextView back = addText(header, "\u8fd4\u56de", 16, primaryColor);
        // Out of a form, 返回 closes the screen; in one, it closes the form and keeps its draft (AllianceActionHandler 12).
        if (viewMode.length() == 0) {
            back.setOnClickListener(new PanelClickListener(this, 0));
        } else {
            back.setOnClickListener(v -> {
                if (GameUtils.valuesEqual(viewMode, "terms")) {
                    termsDrafts.put(currentAlliance.optString("id"), letterMessage);
                }
                new AllianceActionHandler(this, 12).getValue();
            });
        }
        addText(header, clubName != null ? clubName : "", 18, Color.WHITE);

        if (viewMode.length() == 0) {
            LinearLayout tabs = new LinearLayout(getContext());
            column.addView(tabs);
            for (String name : new String[] {TAB_LETTERS, TAB_SEARCH}) {
                TextView tabView = addText(tabs, name, 16, GameUtils.valuesEqual(tab, name) ? primaryColor : Color.LTGRAY);
                tabView.setOnClickListener(v -> {
                    // 寻找合盟 opens on the saved 同时段 and 允许被搜索 (AllianceActionHandler 1 reads them again).
                    if (GameUtils.valuesEqual(name, TAB_SEARCH)) {
                        new AllianceActionHandler(this, 1).getValue();
                    }
                    new ProfileUpdateTask(this, name, 0).getValue();
                });
            }
            if (GameUtils.valuesEqual(tab, TAB_SEARCH)) {
                addInput(column, "\u4eb2\u53cb\u5708\u53f7", searchQuery, "query");
                TextView same = addText(column, (matchSameHours ? "\u2611 " : "\u2610 ") + "\u540c\u65f6\u6bb5", 14, Color.WHITE);
                same.setOnClickListener(v -> new AllianceActionHandler(this, 7).getValue());
                TextView open = addText(column, (discoverable ? "\u2611 " : "\u2610 ") + "\u5141\u8bb8\u88ab\u641c\u7d22", 14, Color.WHITE);
                open.setOnClickListener(new PanelClickListener(this, 1));
                addButton(column, "\u4fdd\u5b58\u8bbe\u7f6e", () -> {
                    savePreferences();
                    return UnitObject.INSTANCE;
                });
                addButton(column, "\u641c\u7d22", new AllianceActionHandler(this, 6));
                ArrayList<JSONObject> candidates = getJsonList("candidates");
                JSONObject chosen = null;
                for (JSONObject candidate : candidates) {
                    TextView row = addText(column, candidate.optString("name") + "  " + candidate.optString("number"), 15,
                            candidate.optInt("id") == selectedCandidateId ? primaryColor : Color.WHITE);
                    row.setOnClickListener(new ClickListener2(this, candidate, 0));
                    chosen = candidate.optInt("id") == selectedCandidateId ? candidate : chosen;
                }
                if (!candidates.isEmpty()) {
                    // The link from this club to the chosen one (PlayerView mode 1) is drawn behind the list; 换一个 chooses the next club found.
                    addView(new PlayerView(this, candidates, chosen, getContext()), 0, new LayoutParams(-1, -1));
                    if (candidates.size() > 1) {
                        addButton(column, "\u6362\u4e00\u4e2a", new TaskRunnable2(candidates, this, chosen, 1));
                    }
                }
                addButton(column, "\u5199\u4fe1", new AllianceActionHandler(this, 0));
                addButton(column, "\u53d1\u8d77\u5408\u76df", new AllianceActionHandler(this, 16));
            } else {
                ArrayList<JSONObject> letters = getJsonList("letters");
                // No letters only once the summary has been read; until then a failed read is on the status line.
                if (letters.isEmpty() && summary.has("letters")) {
                    addText(column, "\u6682\u65e0\u5408\u76df\u6765\u4fe1", 14, Color.LTGRAY);
                    addButton(column, "\u53bb\u5bfb\u627e\u5408\u76df", new AllianceActionHandler(this, 20));
                }
                for (JSONObject letter : letters) {
                    TextView row = addText(column, letter.optString("title", letter.optString("clubName")) + " \u00b7 " + statusWords(letter), 15,
                            GameUtils.valuesEqual(letter.optString("id"), selectedLetterId) ? primaryColor : Color.WHITE);
                    row.setOnClickListener(new ClickListener2(this, letter, 1));
                    if (GameUtils.valuesEqual(letter.optString("id"), selectedLetterId)) {
                        // The letter shown is marked read as it stands (DispatchTask2 kind 4).
                        post(new DispatchTask2(this, letter, getCacheKey(), AllianceMessages.stateSignature(letter), 4));
                        addTerms(column, letter);
                        addLetterSteps(column, letter);
                        // A case is filed on its letter (caseNew) and listed with it; a tap opens its detail.
                        addButton(column, "\u53d1\u8d77\u7533\u8bc9", new GameActionTask(this, letter, 4));
                        for (Object filed : AllianceMessages.readList("cases", letter)) {
                            addText(column, "\u7533\u8bc9 " + ((JSONObject) filed).optString("detail"), 14, Color.LTGRAY)
                                    .setOnClickListener(v -> new TaskRunnable2(this, letter, filed, 2).getValue());
                        }
                    }
                }
            }
        } else {
            // Each form shows the fields its mode's part sets, under the words of the control that opened it.
            addText(column, HEADINGS.containsKey(viewMode) ? HEADINGS.get(viewMode) : viewMode, 16, Color.LTGRAY);
            if (caseInfo != null) {
                addText(column, caseInfo.optString("detail", caseInfo.optString("message")), 14, Color.WHITE);
            }
            boolean funding = GameUtils.valuesEqual(viewMode, "funding");
            if (viewMode.startsWith("case") || GameUtils.valuesEqual(viewMode, "letter") || GameUtils.valuesEqual(viewMode, "accept")) {
                addInput(column, "\u8054\u7cfb\u65b9\u5f0f", contactText, "contact");
            }
            if (GameUtils.valuesEqual(viewMode, "terms")) {
                addInput(column, "\u8054\u76df\u540d\u79f0", allianceName, "name");
            }
            if (viewMode.startsWith("case") || GameUtils.valuesEqual(viewMode, "letter") || GameUtils.valuesEqual(viewMode, "terms") || funding) {
                addInput(column, funding ? "\u623f\u5361\u6570\u91cf" : GameUtils.valuesEqual(viewMode, "terms") ? "\u6761\u6b3e" : "\u5185\u5bb9", letterMessage, "message");
            }
            if (funding && fundingInfo != null) {
                addPool(column, fundingInfo);
            }
            if (funding || GameUtils.valuesEqual(viewMode, "confirm")) {
                // The card-pool rules agreed to are the letter's terms.
                addTerms(column, currentAlliance);
                addCheck(column, "\u540c\u610f\u8054\u76df\u623f\u5361\u89c4\u5219", termsAccepted, new SettingsCallback(this, 1));
            }
            if (funding) {
                addCheck(column, "\u5df2\u9605\u8bfb\u9501\u5361\u987b\u77e5", agreedNotice, new SettingsCallback(this, 2));
            }
            if (viewMode.startsWith("case")) {
                addText(column, "\u56fe\u7247 " + imagePaths.size() + "/3", 14, Color.LTGRAY);
                // A case's category tabs (ClickActionHandler kind 3), its game, its pictures from the system picker (kind 17) or
                // cleared (19), and on an opened case a note (2) or a review (3).
                ArrayList<TextView> categories = new ArrayList<>();
                LinearLayout tabs = new LinearLayout(getContext());
                column.addView(tabs);
                for (String name : new String[] {"\u623f\u5361", "\u5bf9\u5c40", "\u5176\u4ed6"}) {
                    categories.add(addText(tabs, name, 15, Color.LTGRAY));
                    categories.get(categories.size() - 1).setOnClickListener(new ClickActionHandler(this, name, categories, 3));
                }
                styleTabs(categories, this);
                // The case's game (ProfileUpdateTask kind 1), one of the games club tables are played in.
                LinearLayout games = new LinearLayout(getContext());
                column.addView(games);
                for (GameType game : GameType.allTypes) {
                    addText(games, game.getTitle(), 15, GameUtils.valuesEqual(gameType, game.key) ? primaryColor : Color.LTGRAY)
                            .setOnClickListener(v -> new ProfileUpdateTask(this, game.key, 1).getValue());
                }
                addButton(column, "\u6dfb\u52a0\u56fe\u7247", new AllianceActionHandler(this, 17));
                addButton(column, "\u6e05\u9664\u56fe\u7247", new AllianceActionHandler(this, 19));
                if (GameUtils.valuesEqual(viewMode, "caseDetail")) {
                    addButton(column, "\u5907\u6ce8", new AllianceActionHandler(this, 2));
                    addButton(column, "\u590d\u6838", new AllianceActionHandler(this, 3));
                }
            }
            // 提交 sends the letter being written, confirms or declines the open letter, loads the open case again (11),
            // or files the case, the letter's step or the pool move (9).
            int submit = GameUtils.valuesEqual(viewMode, "letter") ? 13 : GameUtils.valuesEqual(viewMode, "confirm") ? 14
                    : GameUtils.valuesEqual(viewMode, "decline") ? 15 : GameUtils.valuesEqual(viewMode, "caseDetail") ? 11 : 9;
            submitButton = addButton(column, "\u63d0\u4ea4", new AllianceActionHandler(this, submit));
            addButton(column, "\u53d6\u6d88", new AllianceActionHandler(this, 8));
            updateButtonStates();
        }
        if (requestInFlight) {
            addText(column, "\u8bf7\u7a0d\u5019\u2026", 14, Color.LTGRAY);
        }
        if (statusMessage.length() > 0) {
            addText(column, statusMessage, 14, Color.rgb(0xE5, 0x53, 0x4B));
            // Under the status line: 刷新 reads the state again (18); 重试 loads the open case again (4), the open card pool
            // again (GameActionTask 3) or starts the watch anew (5). Either tap clears the line (not refreshState: a failed
            // post sets it just before it calls that).
            addButton(column, "\u5237\u65b0", clearingStatus(new AllianceActionHandler(this, 18)));
            addButton(column, "\u91cd\u8bd5", clearingStatus(GameUtils.valuesEqual(viewMode, "funding") ? new GameActionTask(this, currentAlliance, 3)
                    : new AllianceActionHandler(this, GameUtils.valuesEqual(viewMode, "caseDetail") ? 4 : 5)));
        }
        View spacer = new View(getContext());
        column.addView(spacer, new LinearLayout.LayoutParams(-1, dp(24)));
    }
}
