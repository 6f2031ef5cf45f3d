/*
 * Handles the result of one income-detail request for a GameScreen. A result is processed only if
 * the screen still shows the same request, container and owner and is still attached. Otherwise it
 * is dropped. A failure or a missing "income" object shows a message. Otherwise the total and an
 * optional selected group are stored, and one LedgerEntry is appended per detail row, with its
 * time formatted in Shanghai time. The list is then re-rendered. When fewer items than the total
 * are loaded, a load-more button is added whose binder carries the same shared lists, state,
 * cursor and callback.
 */
package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IncomeDetailLoader implements Transformer2 {
    public final int requestCode;
    public final GameScreen panel;
    public final FrameLayout container;
    public final String tag;
    public final FlagState state;
    public final SeatInfo totals;
    public final ArrayList items;
    public final LinearLayout listView;
    public final FrameLayout footer;
    public final Splitter selection;
    public final List groups;
    public final String cursor;
    public final LoaderCallback callback;

    /**
     * The items list, totals, selection and state are mutable objects shared with the rendering
     * code. This loader mutates them in place rather than replacing them.
     */
    public IncomeDetailLoader(int requestCode, GameScreen panel, FrameLayout container, String tag, FlagState state, SeatInfo totals, ArrayList items, LinearLayout listView, FrameLayout footer, Splitter selection, List groups, String cursor, LoaderCallback callback) {
        this.requestCode = requestCode;
        this.panel = panel;
        this.container = container;
        this.tag = tag;
        this.state = state;
        this.totals = totals;
        this.items = items;
        this.listView = listView;
        this.footer = footer;
        this.selection = selection;
        this.groups = groups;
        this.cursor = cursor;
        this.callback = callback;
    }

    @Override public Object transform(Object obj) {
        try {
        int requestCode = this.requestCode;
        GameScreen panel = this.panel;
        FrameLayout container = this.container;
        String tag = this.tag;
        FlagState state = this.state;
        SeatInfo totals = this.totals;
        ArrayList items = this.items;
        LinearLayout listView = this.listView;
        FrameLayout footer = this.footer;
        Splitter selection = this.selection;
        List groups = this.groups;
        String cursor = this.cursor;
        LoaderCallback callback = this.callback;
        CallResult result = (CallResult) obj;
        // This is a staleness guard. If the screen has moved on, so that screenId no longer equals
        // requestCode, or the container, owner or attachment has changed, nothing is touched and
        // only the unit value is returned.
        if (!(requestCode != panel.screenId || panel.activeContainer != container ||
                !MoveListCodec.valuesEqual(tag, AccountWallet.ownerId) || !panel.isAttachedToWindow())) {
            // The flag is reset only for current requests; a dropped stale response leaves it
            // unchanged.
            state.value = false;
            Throwable thrown = CallResult.exceptionOf(result.value);
            if (thrown == null) {
                JSONObject body = (JSONObject) result.value;
                JSONObject body2 = body.optJSONObject("income");
                // A response without an "income" object shows a message instead of a list.
                if (body2 == null) {
                    GameScreen.showMessage(panel, listView, items, footer, selection, totals, groups, "收益明细服务尚未更新");
                } else {
                    // A missing detailTotal makes getInt throw, and sneakyThrow passes that
                    // exception to the caller.
                    totals.total = body2.getInt("detailTotal");
                    JSONObject selectedGroup = body2.optJSONObject("selectedGroup");
                    if (selectedGroup != null) {
                        // The selection pattern is replaced only when a selectedGroup object is
                        // present; otherwise the earlier pattern stays.
                        selection.pattern = GameScreen.parseSelectedGroup(selectedGroup);
                    }
                    JSONArray array = body2.getJSONArray("details");
                    int i1 = 0;
                    int length = array.length();
                    // Rows are appended after any entries already in items, so successive pages
                    // accumulate in one list.
                    while (i1 < length) {
                        JSONObject row = array.getJSONObject(i1);
                        Object time2;
                        try {
                            // An ISO-8601 instant is shown in Shanghai local time as month-day
                            // hour:minute:second. A parse failure is captured as a failure value
                            // rather than thrown.
                            time2 = Instant.parse(row.getString("time")).atZone(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("MM-dd HH:mm:ss"));
                        } catch (Throwable thrown2) {
                            time2 = CommonUtils2.toFailure(thrown2);
                        }
                        String time = row.getString("time");
                        // When formatting failed, the raw time string is shown as it arrived.
                        if (time2 instanceof CallFailure) {
                            time2 = time;
                        }
                        Object o = time2;
                        MoveListCodec.requireNotNull(o);
                        String kind = row.getString("kind");
                        String title = row.getString("title");
                        String detail = row.getString("detail");
                        String amount = row.getString("value");
                        boolean positive = row.getBoolean("positive");
                        JSONObject line = row.optJSONObject("incomeLine");
                        // Entries are built in the order time, kind, title, detail, amount,
                        // positive flag, incomeLine. incomeLine is null when the row has no such
                        // object.
                        items.add(new LedgerEntry(
                                (String) o,
                                kind,
                                title,
                                detail,
                                amount,
                                positive,
                                line));
                        i1 += 1;
                    }
                    GameScreen.renderItems(listView, items, footer, panel, selection, totals, groups);
                    // For example, with a total of 50 and 20 items loaded, a load-more row is
                    // appended. Once items reach 50, no row is added.
                    if (items.size() < totals.total) {
                        Context context = panel.getContext();
                        FrameLayout wrap = new FrameLayout(context);
                        // The load-more wrapper is a fixed 1376x90 row placed at the end of
                        // listView, after the rendered items.
                        listView.addView(wrap, new LinearLayout.LayoutParams(1376, 90));
                        GameScreen.addLoadMoreButton(panel, wrap, "加载更多",
                                388, 10, 552, 0, 0, true, null,
                                new ClubSectionBinder(listView, wrap, items, state, panel, cursor, callback, requestCode, container, tag, totals, footer, selection, groups),
                                352);
                    }
                }
            } else {
                String message = thrown.getMessage();
                // A failure with a null message falls back to a generic retry text.
                GameScreen.showMessage(panel, listView, items, footer, selection, totals, groups, message == null ? "明细读取失败，请稍后重试" : message);
            }
        }
        // Every path that does not throw returns the unit value, including the stale-response
        // path.
        return UnitObject.INSTANCE;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
