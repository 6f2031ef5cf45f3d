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
    private final ArrayList<EditText> inputs = new ArrayList<>();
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
        loadInitial();
    }

    @Override protected void onDetachedFromWindow() {
        attached = false;
        // A running watch checks detachCount and drops its result.
        detachCount++;
        isAttached = false;
        handler.removeCallbacks(refreshTask);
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
        JSONObject funding = state.optJSONObject("funding");
        if (funding != null) {
            fundingInfo = funding;
        }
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

    /** Copies the case inputs (contact, then message) into their fields. */
    public final void syncCaseFields() {
        if (inputs.size() > 0) {
            contactText = inputs.get(0).getText().toString();
        }
        if (inputs.size() > 1) {
            letterMessage = inputs.get(1).getText().toString();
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

    /** Answers the open alliance: confirm, cancel or propose. */
    public final void submitAction(String action) {
        JSONObject body = new JSONObject();
        try {
            body.put("action", action);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        String allianceId = currentAlliance != null ? currentAlliance.optString("id") : String.valueOf(selectedCandidateId);
        postAction(allianceId, body);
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
        postAction(target, body);
    }

    /** Sends the letter or case being written: POST /clubs/{id}/alliance/{allianceId}. */
    public final void submit() {
        syncAllFields();
        if (GameUtils.valuesEqual(viewMode, "funding") && currentAlliance != null && sessionId != null && !requestInFlight) {
            // Locks room cards into the letter's card pool (a negative amount unlocks them).
            requestInFlight = true;
            Holder pool = new Holder();
            JSONObject lock = new JSONObject();
            try {
                lock.put("amount", parseId(letterMessage));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            dispatcher.postAsync(new CardPoolRequest(pool, sessionId, currentAlliance.optString("id"), lock, 0), new RoomCallback3(this, 3, pool));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mode", viewMode);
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
        postAction(currentAlliance != null ? currentAlliance.optString("id") : "cases", body);
    }

    /**
     * POST /clubs/{id}/alliance/{allianceId} (CardPoolRequest 1); ActionLambda 2 applies the answer and runs
     * ProfileUpdateTask's default kind, which closes the mode and shows the letter on the letters tab.
     */
    private void postAction(String allianceId, JSONObject body) {
        if (sessionId == null || requestInFlight) {
            return;
        }
        requestInFlight = true;
        statusMessage = "";
        rebuildUi();
        Holder response = new Holder();
        dispatcher.postAsync(new CardPoolRequest(response, sessionId, allianceId, body, 1),
                new ActionLambda(this, response, new ProfileUpdateTask(this, viewMode, 2), 2));
    }

    /** Submit is allowed once the terms and the notice are agreed and no request or image load runs. */
    public final void updateButtonStates() {
        if (submitButton != null) {
            boolean ready = !requestInFlight && (!GameUtils.valuesEqual(viewMode, "funding") || termsAccepted && agreedNotice);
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

    private EditText addInput(LinearLayout parent, String hint, String value) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setText(value);
        input.setTextColor(Color.WHITE);
        parent.addView(input);
        inputs.add(input);
        // What is typed goes to its field at once, so a rebuild (a poll) keeps it.
        input.addTextChangedListener(new SearchTextWatcher(3, (ObjectFunction) text -> {
            syncAllFields();
            return UnitObject.INSTANCE;
        }));
        return input;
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
        back.setOnClickListener(new PanelClickListener(this, 0));
        addText(header, clubName != null ? clubName : "", 18, Color.WHITE);

        if (viewMode.length() == 0) {
            LinearLayout tabs = new LinearLayout(getContext());
            column.addView(tabs);
            for (String name : new String[] {TAB_LETTERS, TAB_SEARCH}) {
                TextView tabView = addText(tabs, name, 16, GameUtils.valuesEqual(tab, name) ? primaryColor : Color.LTGRAY);
                tabView.setOnClickListener(v -> new ProfileUpdateTask(this, name, 0).getValue());
            }
            if (GameUtils.valuesEqual(tab, TAB_SEARCH)) {
                addInput(column, "\u4eb2\u53cb\u5708\u53f7", searchQuery);
                TextView same = addText(column, (matchSameHours ? "\u2611 " : "\u2610 ") + "\u540c\u65f6\u6bb5", 14, Color.WHITE);
                same.setOnClickListener(v -> new AllianceActionHandler(this, 7).getValue());
                TextView open = addText(column, (discoverable ? "\u2611 " : "\u2610 ") + "\u5141\u8bb8\u88ab\u641c\u7d22", 14, Color.WHITE);
                open.setOnClickListener(new PanelClickListener(this, 1));
                addButton(column, "\u641c\u7d22", new AllianceActionHandler(this, 6));
                for (JSONObject candidate : getJsonList("candidates")) {
                    TextView row = addText(column, candidate.optString("name") + "  " + candidate.optString("number"), 15,
                            candidate.optInt("id") == selectedCandidateId ? primaryColor : Color.WHITE);
                    row.setOnClickListener(new ClickListener2(this, candidate, 0));
                }
                addButton(column, "\u5199\u4fe1", new AllianceActionHandler(this, 0));
                addButton(column, "\u53d1\u8d77\u5408\u76df", new AllianceActionHandler(this, 16));
            } else {
                for (JSONObject letter : getJsonList("letters")) {
                    TextView row = addText(column, letter.optString("title", letter.optString("clubName")), 15,
                            GameUtils.valuesEqual(letter.optString("id"), selectedLetterId) ? primaryColor : Color.WHITE);
                    row.setOnClickListener(new ClickListener2(this, letter, 1));
                    if (GameUtils.valuesEqual(letter.optString("id"), selectedLetterId)) {
                        // The letter shown is marked read as it stands (DispatchTask2 kind 4).
                        post(new DispatchTask2(this, letter, getCacheKey(), AllianceMessages.stateSignature(letter), 4));
                        addButton(column, "\u623f\u5361\u6c60", new GameActionTask(this, letter, 3));
                        // A letter is confirmed (the confirm view) while it waits, and cancelled (the decline view) until it is.
                        if (GameUtils.valuesEqual(letter.optString("status"), "pending")) {
                            addButton(column, "\u786e\u8ba4\u5408\u76df", new GameActionTask(this, letter, 7));
                        }
                        if (!GameUtils.valuesEqual(letter.optString("status"), "cancelled")) {
                            addButton(column, "\u89e3\u9664\u5408\u76df", new GameActionTask(this, letter, 6));
                        }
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
            // The first commit gives no mode a title: a case form is headed by the words of what opens it.
            int caseMode = java.util.Arrays.asList("caseNew", "caseDetail", "caseNote", "caseReview").indexOf(viewMode);
            addText(column, caseMode < 0 ? viewMode : new String[] {"\u53d1\u8d77\u7533\u8bc9", "\u7533\u8bc9", "\u5907\u6ce8", "\u590d\u6838"}[caseMode], 16, Color.LTGRAY);
            if (caseInfo != null) {
                addText(column, caseInfo.optString("detail", caseInfo.optString("message")), 14, Color.WHITE);
            }
            addInput(column, "\u8054\u7cfb\u65b9\u5f0f", contactText);
            boolean funding = GameUtils.valuesEqual(viewMode, "funding");
            addInput(column, funding ? "\u623f\u5361\u6570\u91cf" : "\u5185\u5bb9", letterMessage);
            if (funding) {
                if (fundingInfo != null) {
                    addText(column, "\u53ef\u7528\u623f\u5361 " + fundingInfo.optInt("roomCards"), 14, Color.WHITE);
                }
                addCheck(column, "\u540c\u610f\u8054\u76df\u623f\u5361\u89c4\u5219", termsAccepted, new SettingsCallback(this, 1));
                addCheck(column, "\u5df2\u9605\u8bfb\u9501\u5361\u987b\u77e5", agreedNotice, new SettingsCallback(this, 2));
            }
            addText(column, "\u56fe\u7247 " + imagePaths.size() + "/3", 14, Color.LTGRAY);
            if (viewMode.startsWith("case")) {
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
            // 提交 sends the letter being written, answers the open letter (confirm, decline) or files the case or pool change.
            int submit = GameUtils.valuesEqual(viewMode, "letter") ? 13 : GameUtils.valuesEqual(viewMode, "confirm") ? 14
                    : GameUtils.valuesEqual(viewMode, "decline") ? 15 : 11;
            submitButton = addButton(column, "\u63d0\u4ea4", new AllianceActionHandler(this, submit));
            addButton(column, "\u53d6\u6d88", new AllianceActionHandler(this, 10));
            updateButtonStates();
        }
        if (requestInFlight) {
            addText(column, "\u8bf7\u7a0d\u5019\u2026", 14, Color.LTGRAY);
        }
        if (statusMessage.length() > 0) {
            addText(column, statusMessage, 14, Color.rgb(0xE5, 0x53, 0x4B));
        }
        View spacer = new View(getContext());
        column.addView(spacer, new LinearLayout.LayoutParams(-1, dp(24)));
    }
}
