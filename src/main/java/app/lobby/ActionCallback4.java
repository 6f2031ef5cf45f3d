/*
 * Bundles several unrelated one-argument callbacks into one Transformer2 and picks the behavior by
 * mode, using the int argument and target object given at construction. Most modes handle a
 * result: they compare argument with a request or session id held on the target view, request or
 * room, and apply the result only while the two still match, so replies to superseded requests are
 * dropped. Other modes issue a club alliance GET, decode a bitmap resource, check a seat-keyed
 * amount or build an updated match state. Any throwable from a branch leaves transform unchanged
 * through rethrow.
 */
package app.lobby;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionCallback4 implements Transformer2 {
    /**
     * Picks the branch in transform: values 0 to 8 have their own case, and every other value
     * falls through to the match-state copy in default.
     */
    public final int mode;
    /**
     * Per-mode number: a request or session id to match against the target, a club id, a resource
     * id, a seat, or a number inserted into a message.
     */
    public final int argument;
    /**
     * Per-mode receiver; its expected type depends on mode and is cast in transform without an
     * instanceof check, except in mode 5.
     */
    public final Object target;

    public ActionCallback4(int argument, Object target, int mode) {
        this.mode = mode;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Stores the same three fields as the other constructor with the parameters in another order,
     * so either constructor gives identical behavior.
     */
    public ActionCallback4(Object target, int argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object obj) {
        // Every branch returns the unit object except mode 6 (a Bitmap), mode 8 (a ValuePair or
        // null) and default (the copied state).
        try {
            // i indexes the records loop in mode 2; pair stays null unless mode 8 accepts the key.
            int i = 0;
            ValuePair pair = null;
            switch (this.mode) {
                case 0: {
                    // Mode 0: argument is the club id, so argument 42 sends GET
                    // /clubs/42/alliance, and the raw JSON reply is written into the
                    // ResponseHolder target.
                    ClubRoomManager client = (ClubRoomManager) obj;
                    Checks.checkParameterNotNull(client, "$this$execute");
                    String path = "/clubs/" + this.argument + "/alliance";
                    JSONObject response = client.request("GET", path, null);
                    ((ResponseHolder) this.target).value = response;
                    return UnitObject.INSTANCE;
                }
                case 1: {
                    String text = (String) obj;
                    ClubCenterView view = (ClubCenterView) this.target;
                    int requestId = view.requestId;
                    // A reply applies only if no newer load replaced view.requestId and the view
                    // is still attached; otherwise the text is ignored and loading stays as it
                    // was.
                    if (this.argument == requestId && view.isAttachedToWindow()) {
                        view.loading = false;
                        // A null message is stored as an empty string, so the view's error field
                        // never becomes null here.
                        view.errorMessage = text == null ? "" : text;
                        view.rebuild();
                    }
                    return UnitObject.INSTANCE;
                }
                case 2: {
                    // Mode 2: fills the records list of tab 2 from one page of operations. It acts
                    // only while the screen is attached, still on the records page and still
                    // waiting on this request id; otherwise the outcome is dropped.
                    GameScreen screen = (GameScreen) this.target;
                    int requestId = this.argument;
                    Outcome outcome = (Outcome) obj;
                    if (screen.isAttachedToWindow()) {
                        String page = screen.currentPage;
                        if (Checks.valuesEqual(page, ScreenPages.RECORDS) && requestId == screen.recordsRequestId
                                && screen.recordsTab == 2) {
                            // Loading is cleared before parsing, so it stays cleared even if a
                            // later getJSONArray or getString throws out of transform.
                            screen.recordsLoading = false;
                            Object value = outcome.value;
                            // A null exception means the outcome holds the successful response,
                            // which is then read as a JSONObject.
                            Throwable error = Outcome.exceptionOf(value);
                            String fallback = "\u8bb0\u5f55\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
                            if (error == null) {
                                JSONObject operations = ((JSONObject) value).optJSONObject("operations");
                                if (operations == null) {
                                    screen.recordsError = "\u8bb0\u5f55\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
                                } else {
                                    // A missing entries array or a missing field in an entry
                                    // throws a JSONException, which leaves transform through
                                    // rethrow with the page only partly added.
                                    JSONArray entries = operations.getJSONArray("entries");
                                    int length = entries.length();
                                    // Entries are appended to the existing screen.records, so a
                                    // later page extends the list instead of replacing it.
                                    for (; i < length; i++) {
                                        ArrayList list = screen.records;
                                        JSONObject entry = entries.getJSONObject(i);
                                        Checks.checkExpressionNotNull(entry, "getJSONObject(...)");
                                        Object formatted;
                                        try {
                                            Locale locale = Locale.US;
                                            // The server time is parsed as UTC with milliseconds
                                            // and a literal Z, then shown as month-day hour:minute
                                            // in the device's default time zone, because
                                            // displayFormat sets no zone.
                                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                                    locale);
                                            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            Locale displayLocale = Locale.CHINA;
                                            DateFormat displayFormat = new SimpleDateFormat("MM-dd HH:mm", displayLocale);
                                            Date date = inputFormat.parse(entry.getString("time"));
                                            // A null parse result fails this check and takes the
                                            // same fallback path as a parse error.
                                            Checks.checkNotNull(date);
                                            formatted = displayFormat.format(date);
                                        } catch (Throwable th) {
                                            formatted = CommonUtils2.toFailure(th);
                                        }
                                        // A missing time field is caught inside the try above but
                                        // thrown here by the second getString.
                                        String rawTime = entry.getString("time");
                                        // Fall back to the raw timestamp when it cannot be parsed
                                        if (formatted instanceof OutcomeFailure) {
                                            formatted = rawTime;
                                        }
                                        String time = (String) formatted;
                                        Checks.checkNotNull(time);
                                        String kind = entry.getString("kind");
                                        String title = CommonUtils.checkAndGetString(kind, "getString(...)", entry, "title",
                                                "getString(...)");
                                        String detail = entry.getString("detail");
                                        String amount = CommonUtils.checkAndGetString(detail, "getString(...)", entry, "value",
                                                "getString(...)");
                                        boolean positive = entry.getBoolean("positive");
                                        list.add(new LedgerEntry(time, kind, title, detail, amount, positive, null));
                                    }
                                    // hasMore and before are stored as the paging state for the
                                    // next load and are read only when operations is present.
                                    screen.recordsHasMore = operations.getBoolean("hasMore");
                                    screen.recordsBefore = operations.getInt("before");
                                }
                            } else {
                                String message = error.getMessage();
                                // A failure without a message shows the fixed fallback text.
                                screen.recordsError = message != null ? message : fallback;
                            }
                            // The notifier fires after both success and error, so the list is
                            // redrawn with the new loading state.
                            ChangeNotifier notifier = screen.recordsNotifier;
                            if (notifier != null) {
                                notifier.notifyChanged();
                            }
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 3: {
                    // Mode 3: INSUFFICIENT produces a message that embeds argument, and every
                    // other result produces one fixed message.
                    PermissionResult result = (PermissionResult) obj;
                    Checks.checkParameterNotNull(result, "result");
                    MessageTarget messageTarget = (MessageTarget) this.target;
                    // A null target means nobody shows the message, and the result is dropped.
                    if (messageTarget != null) {
                        messageTarget.showMessage(result == PermissionResult.INSUFFICIENT
                                ? CommonUtils.appendAndBuild(new StringBuilder("\u9c7c\u8c46\u4e0d\u8db3\uff0c\u521b\u5efa\u95e8\u69db\u4e3a "),
                                String.valueOf(this.argument), " \u9c7c\u8c46\uff1b\u521b\u5efa\u4e0d\u6263\u9664")
                                : "\u9c7c\u8c46\u4f59\u989d\u672a\u540c\u6b65\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                    return UnitObject.INSTANCE;
                }
                case 4: {
                    Outcome outcome = (Outcome) obj;
                    int requestId = this.argument;
                    AsyncResultView view = (AsyncResultView) this.target;
                    // Mode 4: posts delivery to the view's message queue instead of handling the
                    // outcome inside this call; ResultDeliveryTask carries the request id, view
                    // and outcome.
                    view.post(new ResultDeliveryTask(requestId, view, outcome));
                    return UnitObject.INSTANCE;
                }
                case 5: {
                    String text = (String) obj;
                    if (this.target instanceof GameRoom3) {
                        // A table chat send (GameRoom3.sendChat): the error text, if any, goes to
                        // the room's notifier while the room and its session are still current.
                        GameRoom3 room = (GameRoom3) this.target;
                        if (room.active && this.argument == room.sessionToken && text != null) {
                            room.notifier.transform(text);
                        }
                        return UnitObject.INSTANCE;
                    }
                    // Any other target is a TextRequest: while it is active and its id equals
                    // argument, non-null text goes to its callback and null is treated as a
                    // failure.
                    TextRequest request = (TextRequest) this.target;
                    if (request.active) {
                        int requestId = request.requestId;
                        if (this.argument == requestId) {
                            if (text != null) {
                                request.callback.deliver(text);
                            } else {
                                request.onFailure();
                            }
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 6: {
                    BitmapFactory.Options options = (BitmapFactory.Options) obj;
                    Checks.checkParameterNotNull(options, "options");
                    // Mode 6: argument is a resource id of the Context target, decoded with the
                    // caller's Options; BitmapFactory returns null when it cannot decode the
                    // resource or when only bounds are requested.
                    return BitmapFactory.decodeResource(((Context) this.target).getResources(), this.argument, options);
                }
                case 7: {
                    String message = (String) obj;
                    SubmitView view = (SubmitView) this.target;
                    int requestId = view.requestId;
                    // Mode 7: only the reply to the current request id counts. The pending timeout
                    // is removed first so it cannot fire after the reply, then waiting, busy and
                    // the pending request are cleared before updateState redraws.
                    if (this.argument == requestId) {
                        TimeoutTask task = view.timeoutTask;
                        if (task != null) {
                            view.removeCallbacks(task);
                        }
                        view.timeoutTask = null;
                        view.waiting = false;
                        view.busy = false;
                        view.pendingRequest = null;
                        view.updateState();
                        // Duration 1 is Toast.LENGTH_LONG; a null message or a detached view shows
                        // no toast.
                        if (message != null && view.isAttachedToWindow()) {
                            Toast.makeText(view.getContext(), message, 1).show();
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 8: {
                    // Mode 8: keeps one key of the target JSON object. Only keys "0" and "1" whose
                    // value is a well-formed amount yield a ValuePair; anything else returns null.
                    String key = (String) obj;
                    Checks.checkNotNull(key);
                    Integer index = StringUtils.toIntOrNull(key);
                    if (index != null) {
                        int intValue = index;
                        String amount = ((JSONObject) this.target).optString(key);
                        if (intValue >= 0 && intValue < 2) {
                            Checks.checkNotNull(amount);
                            // Digits with an optional 1–3 digit fraction and no leading zero, as
                            // formatBalance takes them: "12.5" matches, "012", "12." and "1.2345" do not.
                            Pattern pattern = Pattern.compile("(0|[1-9][0-9]*)(\\.[0-9]{1,3})?");
                            Checks.checkExpressionNotNull(pattern, "compile(...)");
                            if (pattern.matcher(amount).matches()) {
                                // Turns the key's seat into one relative to seat argument, and the
                                // +2 keeps the dividend non-negative. With argument 1, key 1 gives
                                // 0 and key 0 gives 1; with argument 0, keys map to themselves.
                                Integer relativeIndex = (intValue - this.argument + 2) % 2;
                                pair = new ValuePair(relativeIndex, amount);
                            }
                        }
                    }
                    return pair;
                }
                default: {
                    // Default: returns a copy of the state passed in with argument as the seat,
                    // the target list, 60, and one of two prompts chosen by whether the seat is 0
                    // placed into copy's positional slots.
                    XinhuaBombMatchState state = (XinhuaBombMatchState) obj;
                    Checks.checkParameterNotNull(state, "$this$update");
                    int seat = this.argument;
                    return XinhuaBombMatchState.copy(state, null, null, null, null, null, null, 0, null, null, null, null,
                            seat == 0 ? "\u8f6e\u5230\u4f60\u9009\u62e9\u5305\u5e84"
                            : "\u7b49\u5f85\u73a9\u5bb6\u9009\u62e9\u5305\u5e84", 0, null, null, 0, seat,
                            (ArrayList) this.target, null, 60, null, null, null, null, false, false, null, false, false,
                            0, 0, 0, null, 0, null, null, null, -1443841, 63);
                }
            }
        } catch (Throwable th) {
            // rethrow never returns; the throw keyword only ends this path.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as it is, checked or not.
        throw (T) thrown;
    }
}
