/*
 * Builds the whole records page in code: a header with back, date and search buttons, a tab row, a
 * sync label, a scrolling list and an overlay for replays. Tab changes, searches and range changes
 * reset page to 0 and call loadRecords, which starts a background thread and passes it the current
 * request token. The answer comes back through applyPage, which drops stale tokens, replaces or
 * extends the lists and calls rebuildContent. rebuildContent redraws tabs and rows from the fields
 * alone and re-checks the scroll, which can chain the next page load.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The battle records page (我的战绩). Tab 0 lists the player's own records, tab 1 all records of the
 * club (only while allowAllTab), tab 2 the per-player totals. Records load a page of 12 at a time
 * through recordsProvider and the next page loads when the list is scrolled near its bottom.
 * Tapping a record loads its rounds through roundsProvider; tapping a round with a replay opens it.
 * Every load bumps requestId, so a late answer to an older request is dropped.
 */
public final class BattleRecordView extends FrameLayout {
    // The flag a fresh keypad entry starts with.
    public static final int INITIAL_FLAG = 0;
    /**
     * The server page number is page + 1, so page 2 here asks for server page 3, which holds items
     * 25 to 36.
     */
    public static final int PAGE_SIZE = 12;

    public final String serverClubNumber;
    public final String serverClubId;
    public final ValueProvider onClose;

    public Combiner recordsProvider;
    public Combiner playersProvider;
    public Combiner roundsProvider;

    /**
     * Tab index: 0 own records, 1 all club records, 2 player totals; totalsSelected mirrors mode
     * 2, and either of them sends loads to playersProvider.
     */
    public int mode;
    public boolean allowAllTab;
    public boolean totalsSelected;
    /**
     * Zero-based index of the last requested page; it rises on each near-bottom load and rolls
     * back when that load fails.
     */
    public int page;
    /**
     * Raised by every loadRecords call and compared in applyPage; requestCounter is a separate
     * count raised for each rounds load.
     */
    public int requestId;
    public int requestCounter;
    public boolean syncing;
    public boolean hasMore;
    /**
     * The flag of the newest load; it stays true until its answer is applied, and
     * onScrollNearBottom checks it so only one page load runs at a time.
     */
    public FlagState loading;
    /**
     * Text of the last list row (empty or failed load); null shows no row.
     */
    public String status;

    /**
     * The applied range, sent in each query as LocalDate strings such as 2024-03-07.
     */
    public LocalDate rangeStart;
    public LocalDate rangeEnd;
    /**
     * The picker's working selection, which reaches rangeStart and rangeEnd only through the
     * confirm button.
     */
    public LocalDate selectStart;
    public LocalDate selectEnd;
    public YearMonth displayMonth;
    /**
     * True after the first tap of a two-tap range; the picker title then shows "至 ?" and confirm
     * keeps the old range.
     */
    public boolean awaitingEnd;

    /**
     * Sent with every query; submitSearch stores the trimmed input and the keypad stores up to six
     * digits.
     */
    public String searchId = "";
    /**
     * Holds the id of the record whose rounds are expanded, as openRecord sets it to record.id.
     */
    public String filterPlayerId;
    public String roundsStatus;
    /**
     * Record id to BattleRecordRounds; openRecord starts no load for an id already present, and
     * rebuildContent reads it for the expanded record.
     */
    public final LinkedHashMap roundsCache = new LinkedHashMap();
    /**
     * Raw lists cast in rebuildContent: records holds BattleRecord, players holds
     * BattleRecordsPlayerSummary.
     */
    public final ArrayList records = new ArrayList();
    public final ArrayList players = new ArrayList();
    /**
     * Total reported by the newest page answer; hasMore compares the loaded count against it.
     */
    public int totalCount;

    public final LinearLayout tabs;
    public final EditText searchInput;
    public final ScrollView scrollView;
    public final LinearLayout list;
    public final TextView syncLabel;
    public final FrameLayout replayOverlay;
    public LinearLayout datePicker;
    // Colours and sizes of the replay prompt shown over replayOverlay (UiTask kind 1).
    public final int primaryColor = Color.WHITE;
    public final int surfaceColor = Color.rgb(36, 52, 72);
    public final int borderColor = Color.rgb(96, 128, 160);
    /**
     * Pixels per dp; for example scaled(3) at density 2.75 gives round(8.25) = 8.
     */
    public final float scale = getResources().getDisplayMetrics().density;

    public final int scaled(int value) {
        return Math.round(value * this.scale);
    }

    /**
     * The stroke never drops below 1 px: at density 0.4, scaled(1) rounds to 0 and Math.max raises
     * it to 1.
     */
    public final GradientDrawable roundedBackground(int color, float radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(Math.max(1, scaled(1)), strokeColor);
        return drawable;
    }

    /** A tap on the replay prompt closes the overlay instead of opening the replay. */
    public final void cancelReplayTransition() {
        // Views are removed before hiding, so the replay view does not stay attached to the
        // overlay.
        this.replayOverlay.removeAllViews();
        this.replayOverlay.setVisibility(View.GONE);
    }

    public BattleRecordView(Context context, String serverClubNumber, String serverClubId, ValueProvider onClose) {
        super(context);
        this.serverClubNumber = serverClubNumber;
        this.serverClubId = serverClubId;
        this.onClose = onClose;
        // The default range is the last 7 days, today included.
        this.rangeEnd = LocalDate.now();
        // The end is inclusive, so six days back gives seven days: on the 10th the range runs from
        // the 4th to the 10th.
        this.rangeStart = this.rangeEnd.minusDays(6);
        setBackgroundColor(Color.rgb(24, 36, 52));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column fills the frame; the overlay and the date picker are added later and draw
        // above it.
        addView(column, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(button(context, "返回", v -> close()));
        // The picker opens on the applied range and on the month of its end date.
        header.addView(button(context, "日期", v -> {
            this.selectStart = this.rangeStart;
            this.selectEnd = this.rangeEnd;
            this.displayMonth = YearMonth.from(this.rangeEnd);
            this.awaitingEnd = false;
            showDatePicker();
        }));
        this.searchInput = new EditText(context);
        this.searchInput.setHint("玩家ID");
        this.searchInput.setSingleLine(true);
        this.searchInput.setVisibility(View.GONE);
        // Every editor action submits, and returning true consumes it.
        this.searchInput.setOnEditorActionListener((v, actionId, event) -> {
            submitSearch();
            return true;
        });
        header.addView(this.searchInput, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // The first tap only reveals the input; a tap while it shows submits the search.
        header.addView(button(context, "搜索", v -> {
            if (this.searchInput.getVisibility() == View.VISIBLE) {
                submitSearch();
            } else {
                this.searchInput.setVisibility(View.VISIBLE);
                this.searchInput.requestFocus();
            }
        }));
        column.addView(header);

        this.tabs = new LinearLayout(context);
        this.tabs.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(this.tabs);

        this.syncLabel = new TextView(context);
        this.syncLabel.setText("正在同步战绩…");
        this.syncLabel.setTextColor(Color.LTGRAY);
        this.syncLabel.setVisibility(View.GONE);
        column.addView(this.syncLabel);

        this.scrollView = new ScrollView(context);
        this.list = new LinearLayout(context);
        this.list.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(context);
        container.addView(this.list, new FrameLayout.LayoutParams(-1, -2));
        this.scrollView.addView(container, new FrameLayout.LayoutParams(-1, -2));
        // The listener gets the same scroll view and container that onScrollNearBottom measures.
        this.scrollView.setOnScrollChangeListener(new ScrollSyncListener(this, this.scrollView, container));
        // Zero height with weight 1 lets the list take whatever height the header, tabs and label
        // leave.
        column.addView(this.scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        this.replayOverlay = new FrameLayout(context);
        this.replayOverlay.setVisibility(View.GONE);
        addView(this.replayOverlay, new FrameLayout.LayoutParams(-1, -1));
        // Draws the tabs and the empty list before any load starts.
        rebuildContent();
    }

    public final String getServerClubNumber$app_online() {
        return this.serverClubNumber;
    }

    public final String getServerClubID$app_online() {
        return this.serverClubId;
    }

    public final void setRecordsProvider(Combiner provider) {
        this.recordsProvider = provider;
    }

    public final void setPlayersProvider(Combiner provider) {
        this.playersProvider = provider;
    }

    public final void setRoundsProvider(Combiner provider) {
        this.roundsProvider = provider;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The repository installs the providers and asks whether the all-records tab is allowed.
        if (this.recordsProvider == null) {
            BattleRecordRepository.INSTANCE.attachView(getContext(), this);
        }
        // Loads only when nothing is loaded yet, so attaching the view again keeps the pages
        // already shown.
        if (this.records.isEmpty() && this.players.isEmpty()) {
            loadRecords(false);
        }
    }

    private TextView button(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(listener);
        return view;
    }

    private void close() {
        if (this.onClose != null) {
            // getValue is called only for its effect of closing the page; its result is ignored.
            this.onClose.getValue();
        }
    }

    // The query of the current tab, range, search and page.
    public final BattleRecordsQuery currentQuery() {
        // Tab 2 also sends "mine", so the totals tab queries the player's own scope.
        String scope = this.mode == 1 ? "all" : "mine";
        return new BattleRecordsQuery(this.page + 1, PAGE_SIZE, scope, this.rangeStart.toString(), this.rangeEnd.toString(), this.searchId);
    }

    /**
     * Loads the current page; page 0 replaces the list. refresh asks the provider for fresh data.
     */
    public final void loadRecords(boolean refresh) {
        // Without a provider the list is redrawn with hasMore and status already cleared for page
        // 0, and nothing loads.
        Combiner provider = this.mode == 2 || this.totalsSelected ? this.playersProvider : this.recordsProvider;
        this.requestId++;
        // A fresh first page hides an old "暂无战绩" or error row while it loads.
        if (this.page == 0) {
            this.hasMore = false;
            this.status = null;
        }
        if (provider == null) {
            rebuildContent();
            return;
        }
        // Each request gets its own flag; a stale answer returns before clearing its flag, but
        // loading already points to the newer one.
        FlagState flag = new FlagState();
        flag.value = true;
        this.loading = flag;
        this.syncing = true;
        // Page and token are copied now, so a later page change cannot alter which page this
        // answer is filed under.
        int level = this.page;
        int request = this.requestId;
        // The "syncing" label shows only if the answer takes more than half a second.
        postDelayed(new DeferredAction3(this, request, 0), 500L);
        // The third argument is 0 for a players load and 1 for a records load; the query is built
        // here on the main thread before the thread starts.
        new Thread(new ResultPoster(request, level, provider == this.playersProvider ? 0 : 1, currentQuery(), this, flag, refresh), "battle-records").start();
        rebuildContent();
    }

    // A page answer arrived for request token; called on the main thread.
    public final void applyPage(int token, Object value, boolean refresh, int level, FlagState flag) {
        // A token older than requestId means a newer load started; its answer is discarded.
        if (token != this.requestId) {
            return;
        }
        flag.value = false;
        this.syncing = false;
        this.syncLabel.setVisibility(View.GONE);
        Throwable error = Result.exceptionOf(value);
        if (error != null) {
            // The failed page is given back, e.g. a failed level 3 sets page to 2; with hasMore
            // false, no scroll load follows until a tab, search or range change restarts at page
            // 0.
            if (level > 0) {
                this.page = level - 1;
            }
            this.hasMore = false;
            this.status = "战绩加载失败，请重试";
        } else if (value instanceof BattleRecordsPage) {
            BattleRecordsPage result = (BattleRecordsPage) value;
            if (level == 0) {
                this.records.clear();
            }
            this.records.addAll(result.items);
            this.totalCount = result.totalCount;
            // With totalCount 30, pages bring 12, 24 and then 30 records, and hasMore turns false
            // after the third.
            this.hasMore = this.records.size() < result.totalCount;
            // The empty message shows only when no records are loaded at all, not when a later
            // page comes back empty.
            this.status = this.records.isEmpty() ? "暂无战绩" : null;
        } else if (value instanceof BattleRecordsPlayersPage) {
            BattleRecordsPlayersPage result = (BattleRecordsPlayersPage) value;
            if (level == 0) {
                this.players.clear();
            }
            this.players.addAll(result.items);
            this.totalCount = result.totalCount;
            this.hasMore = this.players.size() < result.totalCount;
            this.status = this.players.isEmpty() ? "暂无战绩" : null;
        }
        rebuildContent();
    }

    public final void showContent() {
        this.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Lists are cleared before loading so the redraw during the load shows no rows from the old
     * tab.
     */
    public final void selectTab(int tab) {
        // The all-records tab stays closed while the account may not see it.
        if (tab == 1 && !this.allowAllTab) {
            tab = 0;
        }
        this.mode = tab;
        this.totalsSelected = tab == 2;
        this.page = 0;
        this.filterPlayerId = null;
        this.roundsStatus = null;
        this.records.clear();
        this.players.clear();
        loadRecords(false);
    }

    public final void hideSearchInput() {
        this.searchInput.setVisibility(View.GONE);
        this.searchInput.clearFocus();
    }

    public final void submitSearch() {
        // Only the trimmed text is kept; this path does not limit the length to six digits the way
        // the keypad does.
        this.searchId = this.searchInput.getText().toString().trim();
        this.page = 0;
        hideSearchInput();
        loadRecords(false);
    }

    /**
     * The keypad of the search id: digits are appended, "删除" drops the last digit and "清空"
     * clears it; the ids are six digits long.
     */
    public static void handleKeypadInput(BattleRecordView view, FlagState flag, String key) {
        // A null id counts as empty.
        String id = view.searchId == null ? "" : view.searchId;
        if ("清空".equals(key)) {
            id = "";
        } else if ("删除".equals(key)) {
            id = id.isEmpty() ? id : id.substring(0, id.length() - 1);
        } else if (key.length() == 1 && Character.isDigit(key.charAt(0)) && id.length() < 6) {
            id = id + key;
        }
        view.searchId = id;
        view.searchInput.setText(id);
        if (flag != null) {
            // The flag is true exactly when the id has six digits.
            flag.value = id.length() == 6;
        }
    }

    // Within 200 px of the bottom, the next page loads unless one is already loading.
    public static void onScrollNearBottom(BattleRecordView view, ScrollView scrollView, FrameLayout container) {
        if (scrollView != view.scrollView || !view.hasMore) {
            return;
        }
        if (view.loading != null && view.loading.value) {
            return;
        }
        // Remaining scroll below the view: with container 2000, scroll view 800 and scrollY 1050,
        // bottom is 150, which is within 200 and loads the next page.
        int bottom = container.getHeight() - scrollView.getHeight() - scrollView.getScrollY();
        if (bottom <= 200) {
            // The page is raised before loading so currentQuery asks for the next page.
            view.page++;
            view.loadRecords(false);
        }
    }

    // A round of an opened record: its replay unless the server said there is none (a missing flag counts as available).
    public static void showRecordDetail(BattleRecordRound round, BattleRecordView view, BattleRecord record) {
        // Boolean.FALSE.equals treats a null flag as available.
        if (Boolean.FALSE.equals(round.replayAvailable)) {
            view.roundsStatus = round.replayReason != null ? round.replayReason : "本局暂无回放";
            view.rebuildContent();
            return;
        }
        view.replayOverlay.removeAllViews();
        // The replay player loads the round (BattleRecordRepository.loadRoundReplay) and plays it.
        ReplayTableView replay = new ReplayTableView(view.getContext(), record, round.number - 1, view::cancelReplayTransition);
        replay.setClickable(true);
        view.replayOverlay.addView(replay, new FrameLayout.LayoutParams(-1, -1));
        TextView label = replay.titleView;
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        view.replayOverlay.addView(label, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        // The replay view is clickable, so taps on it do not reach this overlay listener.
        view.replayOverlay.setOnClickListener(v -> view.cancelReplayTransition());
        view.replayOverlay.setVisibility(View.VISIBLE);
        replay.resetAndLoad();
    }

    // Opens a record's rounds, loading them when not cached yet.
    public final void openRecord(BattleRecord record) {
        // Tapping the expanded record again collapses it without reloading.
        if (record.id.equals(this.filterPlayerId)) {
            this.filterPlayerId = null;
            rebuildContent();
            return;
        }
        this.filterPlayerId = record.id;
        this.roundsStatus = null;
        // Rounds load only when not cached and a provider exists; the new requestCounter and the
        // current requestId go to the loader.
        if (!this.roundsCache.containsKey(record.id) && this.roundsProvider != null) {
            this.requestCounter++;
            new Thread(new RetryTask(this.requestCounter, this.requestId, record, this), "battle-rounds").start();
        }
        rebuildContent();
    }

    public final void showDatePicker() {
        // The previous picker is removed so only one shows after each month change or reopening.
        if (this.datePicker != null) {
            removeView(this.datePicker);
        }
        Context context = getContext();
        LinearLayout picker = new LinearLayout(context);
        picker.setOrientation(LinearLayout.VERTICAL);
        picker.setBackgroundColor(Color.rgb(36, 52, 72));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(this.displayMonth + "  " + this.selectStart + (this.awaitingEnd ? " 至 ?" : " 至 " + this.selectEnd));
        picker.addView(title);
        // The days of the shown month: two taps pick a range (ActionTask2 0).
        LinearLayout week = null;
        // A new row starts at the first day and at each Monday, so a month starting on a Wednesday
        // has a first row of five days.
        for (LocalDate day = this.displayMonth.atDay(1); day.getMonth() == this.displayMonth.getMonth(); day = day.plusDays(1)) {
            if (week == null || day.getDayOfWeek() == DayOfWeek.MONDAY) {
                week = new LinearLayout(context);
                picker.addView(week);
            }
            // Copies the loop day into a fixed local for the lambda.
            LocalDate date = day;
            week.addView(button(context, String.valueOf(day.getDayOfMonth()), v -> new ActionTask2(this, date, 0).getValue()));
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Preset ranges (DatePickTask 0, CardRenderer3.dateRangeFor): today, yesterday, the last 7 days and this month.
        String[] names = {"今天", "昨天", "近7天", "本月"};
        for (int i = 0; i < names.length; i++) {
            DatePickTask preset = new DatePickTask(i, this);
            row.addView(button(context, names[i], v -> preset.getValue()));
        }
        row.addView(button(context, "确定", v -> {
            // ActionTask3 0 applies the picked range and reloads from its first page.
            if (!this.awaitingEnd && this.selectStart != null && this.selectEnd != null) {
                new ActionTask3(this, false, new ValuePair(this.selectStart, this.selectEnd), 0).getValue();
            }
            removeView(this.datePicker);
            this.datePicker = null;
        }));
        picker.addView(row);
        this.datePicker = picker;
        addView(picker, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    /** Redraws the tabs and the list from the current state. */
    public final void rebuildContent() {
        Context context = getContext();
        this.tabs.removeAllViews();
        String[] titles = {"我的战绩", "全部战绩", "玩家统计"};
        for (int i = 0; i < titles.length; i++) {
            // The all-records tab is left out of the row while not allowed; the tab of the current
            // mode shows in yellow.
            if (i == 1 && !this.allowAllTab) {
                continue;
            }
            int tab = i;
            TextView view = button(context, titles[i], v -> selectTab(tab));
            view.setTextColor(i == this.mode ? Color.YELLOW : Color.WHITE);
            this.tabs.addView(view);
        }
        this.list.removeAllViews();
        if (this.mode == 2 || this.totalsSelected) {
            for (Object item : this.players) {
                BattleRecordsPlayerSummary summary = (BattleRecordsPlayerSummary) item;
                // Positive scores get a plus sign; zero shows as 0 and negatives keep their own
                // minus, so 15 shows as +15 and -8 as -8.
                this.list.addView(row(context, summary.player.nickname + "  " + summary.recordCount + "场  " + (summary.netScore > 0 ? "+" : "") + summary.netScore, null));
            }
        } else {
            for (Object item : this.records) {
                BattleRecord record = (BattleRecord) item;
                // Each record row toggles its rounds through openRecord.
                this.list.addView(row(context, record.playedAt + "  房间 " + record.roomCode + "  " + record.replayRoundCount + "局", v -> openRecord(record)));
                if (record.id.equals(this.filterPlayerId)) {
                    BattleRecordRounds rounds = (BattleRecordRounds) this.roundsCache.get(record.id);
                    if (rounds != null) {
                        for (Object entry : rounds.rounds) {
                            BattleRecordRound round = (BattleRecordRound) entry;
                            // Round rows are indented under their record, and a missing score
                            // detail shows as empty text.
                            TextView line = row(context, "    第" + round.number + "局  " + (round.scoreDetail != null ? round.scoreDetail : ""), null);
                            line.setOnClickListener(new ClickActionHandler(round, this, record, 0));
                            this.list.addView(line);
                        }
                    }
                    // The status also tells why a tapped round has no replay, below its rounds.
                    if (rounds == null || this.roundsStatus != null) {
                        this.list.addView(row(context, "    " + (this.roundsStatus != null ? this.roundsStatus : "明细加载中…"), null));
                    }
                }
            }
        }
        if (this.status != null) {
            this.list.addView(row(context, this.status, null));
        }
        // After the rebuild the scroll is restored and the near-bottom check runs, so a page that does not fill the list loads the next.
        this.scrollView.getViewTreeObserver().addOnPreDrawListener(new ScrollOnPreDrawListener(this.scrollView, this, this.scrollView.getScrollY(), (FrameLayout) this.scrollView.getChildAt(0)));
        invalidate();
    }

    /**
     * Plain text rows; a row without a listener is not clickable.
     */
    private TextView row(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 20, 24, 20);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }
}
