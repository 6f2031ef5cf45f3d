/*
 * Builds the report dialog's panel and keeps its look in step with the selection held by the
 * RoomDialog state. The constructor lays out a header, a scrolling body of player cells built from
 * state.history and reason chips built from REASON_IDS, a description field with its counter, a
 * status line and the submit button. It then calls refreshSelectionState once so the first look
 * matches the state. Taps are passed to ReportAction, ClickActionHandler and DeferredAction2 along
 * with this view and the state. refreshSelectionState redraws the cells from state.selectedItems
 * and state.hiddenItems, showConfirm lays a ReportNoticeView over the panel, and imeHeight pads
 * the panel's bottom on each measure.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The content of the report dialog (牌局举报): the players of the round to pick from, the reasons,
 * an optional description of up to 200 characters, the rules link and the submit button. The
 * selection lives in the dialog (state): selectedItems holds the picked seats, hiddenItems the
 * picked reasons. ReportAction runs the rules (kind 0), the checks before confirming (kind 1) and
 * the submit (kind 2). dirty is set once a report was accepted; the view then only closes.
 */
public final class ReportDialogView extends FrameLayout {
    // The reasons a report can give, by the id sent in "reasons"; 2 is the default.
    public static final int[] REASON_IDS = {1, 2, 3, 4};
    /**
     * Parallel to REASON_IDS: index i labels the reason sent as REASON_IDS[i], so both arrays must
     * keep the same length and order.
     */
    public static final String[] REASON_NAMES = {"消极游戏", "恶意行为", "疑似作弊", "其他"};

    public final RoomDialog state;
    public final float scale;
    /**
     * The largest height this view has been laid out at; onSizeChanged only ever raises it.
     */
    public int maxHeight;
    /**
     * Keyboard height in pixels, added to the panel's bottom padding in onMeasure; 0 leaves the
     * normal 16dp.
     */
    public int imeHeight;
    public boolean dirty;
    /**
     * The notice now over the panel, or null; showConfirm removes the previous one before adding a
     * new one.
     */
    public ReportNoticeView confirmOverlay;

    public final String rulesText;
    public final String termsText;
    public final LinearLayout panel;
    public final ScrollView scrollView;
    public final LinearLayout players;
    public final LinearLayout reasons;
    public final EditText descriptionInput;
    public final TextView counter;
    public final TextView statusText;
    public final Button footer;

    public ReportDialogView(RoomDialog state) {
        super(state.getContext());
        this.state = state;
        Context context = getContext();
        this.scale = context.getResources().getDisplayMetrics().density;
        this.rulesText = "举报需选择本小局中的至少一位玩家和举报原因。恶意举报将影响信誉。每局同一对象仅受理一次，处理结果会通过系统通知告知。";
        this.termsText = "提交后将附带本小局回放供审核，确认提交吗？";
        UiCompat.setReportPaneTitle(this);

        this.panel = new LinearLayout(context);
        this.panel.setOrientation(LinearLayout.VERTICAL);
        this.panel.setBackground(makeRoundedBackground(22.0f, state.backgroundColor, 0));
        // 16dp in pixels (40 at density 2.5), used for the panel's padding, halved and quartered
        // for the reason chips, and restored by onMeasure.
        int pad = (int) (16 * this.scale);
        this.panel.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = label(context, "牌局举报 · 第" + state.variant + "局", 18);
        header.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView rules = label(context, "举报规则", 14);
        rules.setTextColor(state.accentColor);
        rules.setOnClickListener(v -> new ReportAction(this, 0).getValue());
        header.addView(rules);
        TextView close = label(context, "关闭", 14);
        close.setOnClickListener(v -> state.dismiss());
        header.addView(close);
        this.panel.addView(header);

        this.scrollView = new ScrollView(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        this.scrollView.addView(body);

        body.addView(label(context, "选择举报对象", 14));
        this.players = new LinearLayout(context);
        this.players.setOrientation(LinearLayout.HORIZONTAL);
        // One cell per entry of state.history, in its order; the tag carries the player so
        // refreshSelectionState can read its seat back.
        for (Object item : state.history) {
            BombReportPlayer player = (BombReportPlayer) item;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            PlayerView portrait = new PlayerView(player, this, context);
            int size = (int) (48 * this.scale);
            cell.addView(portrait, new LinearLayout.LayoutParams(size, size));
            cell.addView(label(context, CommonUtils2.shortenName(player.name), 12));
            cell.setTag(player);
            cell.setOnClickListener(new ClickActionHandler(player, state, this, 1));
            this.players.addView(cell, new LinearLayout.LayoutParams(0, -2, 1.0f));
        }
        body.addView(this.players);

        body.addView(label(context, "举报原因", 14));
        this.reasons = new LinearLayout(context);
        this.reasons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < REASON_IDS.length; i++) {
            TextView reason = label(context, REASON_NAMES[i], 13);
            // Copied into a local so that each chip's tag and DeferredAction2 hold that chip's own
            // id.
            int reasonId = REASON_IDS[i];
            reason.setTag(reasonId);
            DeferredAction2 choose = new DeferredAction2(state, reasonId, this, 0);
            reason.setOnClickListener(v -> choose.getValue());
            reason.setPadding(pad / 2, pad / 4, pad / 2, pad / 4);
            this.reasons.addView(reason);
        }
        body.addView(this.reasons);

        this.descriptionInput = new EditText(context);
        this.descriptionInput.setHint("请简要描述您发现的问题（选填）");
        this.descriptionInput.setTextColor(state.textColor);
        this.descriptionInput.setMinLines(2);
        this.descriptionInput.addTextChangedListener(new LengthLimitWatcher(this));
        this.descriptionInput.setOnFocusChangeListener(new FocusChangeHandler(0, this));
        body.addView(this.descriptionInput);
        this.counter = label(context, "0 / 200", 12);
        this.counter.setGravity(Gravity.END);
        body.addView(this.counter);
        // Height 0 with weight 1 gives the scroll body only the space left after the header,
        // status line and footer, so the submit button stays on screen.
        this.panel.addView(this.scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        this.statusText = label(context, "", 13);
        this.statusText.setTextColor(Color.rgb(230, 120, 90));
        this.panel.addView(this.statusText);
        this.footer = new Button(context);
        this.footer.setText("提交举报");
        this.footer.setOnClickListener(v -> new ReportAction(this, 1).getValue());
        this.panel.addView(this.footer);

        int width = (int) (420 * this.scale);
        addView(this.panel, new FrameLayout.LayoutParams(width, -1, Gravity.CENTER));
        // false: the first draw does not play the selection pulse.
        refreshSelectionState(false);
    }

    private TextView label(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(this.state.textColor);
        return view;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Keeps the tallest size seen, so a keyboard shrinking the view does not lower it.
        this.maxHeight = Math.max(this.maxHeight, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The open keyboard takes its height off the bottom of the panel.
        this.panel.setPadding(this.panel.getPaddingLeft(), this.panel.getPaddingTop(), this.panel.getPaddingRight(), (int) (16 * this.scale) + this.imeHeight);
        // The padding is set before measuring so it counts this pass: at scale 2 with a 600px
        // keyboard the bottom padding is 32 + 600 = 632.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Marks the picked players and reasons and enables submit while something is picked. */
    public final void refreshSelectionState(boolean animate) {
        for (int i = 0; i < this.players.getChildCount(); i++) {
            View cell = this.players.getChildAt(i);
            BombReportPlayer player = (BombReportPlayer) cell.getTag();
            // Cells are matched to the selection by seat number, not by player object.
            boolean selected = this.state.selectedItems.contains(player.seat);
            // Seat 0 is the reporter's own seat and cannot be picked.
            cell.setAlpha(player.seat == 0 ? 0.4f : 1.0f);
            // Picked cells get a tinted fill with an accent border; unpicked cells get no
            // background.
            cell.setBackground(selected ? makeRoundedBackground(10.0f, 0x3347A36B, this.state.accentColor) : null);
            if (animate && selected) {
                // A short pulse: 120ms up to 1.05 scale, then 120ms back to 1.0.
                cell.animate().scaleX(1.05f).scaleY(1.05f).setDuration(120).withEndAction(() -> cell.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120));
            }
        }
        for (int i = 0; i < this.reasons.getChildCount(); i++) {
            View reason = this.reasons.getChildAt(i);
            // The chip's tag is the Integer reason id, so hiddenItems is checked against reason
            // ids.
            boolean chosen = this.state.hiddenItems.contains(reason.getTag());
            // A chosen reason gets the tinted fill with an accent border; the others get a
            // transparent fill with a thin border.
            reason.setBackground(chosen ? makeRoundedBackground(10.0f, 0x3347A36B, this.state.accentColor) : makeRoundedBackground(10.0f, 0, 0x59617A6D));
        }
        // The status message is cleared only once a seat is picked; picking a reason alone leaves
        // it showing.
        if (!this.state.selectedItems.isEmpty()) {
            this.statusText.setText("");
        }
        // Submit is enabled regardless of what is picked: only a request in progress (busy) or an
        // accepted report (dirty) disables it.
        this.footer.setEnabled(!this.state.busy && !this.dirty);
    }

    /**
     * Opens the notice overlay over the panel: a plain notice (rules, accepted) or, with confirm,
     * a confirmation whose confirm button runs onDone.
     */
    public final void showConfirm(String title, String message, boolean confirm, ValueProvider onDone) {
        ReportNoticeView old = this.confirmOverlay;
        if (old != null) {
            // Removing the old notice first keeps at most one notice over the panel.
            removeView(old);
        }
        ReportNoticeView notice = new ReportNoticeView(this, title, message, confirm, onDone);
        this.confirmOverlay = notice;
        // The panel is hidden from accessibility while the overlay covers it.
        this.panel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // Match-parent in both directions, so the notice spans the whole dialog area over the
        // panel.
        addView(notice, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If there is no input method service, the keyboard is left alone but focus is still
        // cleared below.
        if (manager != null) {
            manager.hideSoftInputFromWindow(this.descriptionInput.getWindowToken(), 0);
        }
        this.descriptionInput.clearFocus();
    }

    // Keeps the description field in sight above the keyboard.
    public final void scrollToInput() {
        if (this.descriptionInput.hasFocus()) {
            // getBottom is measured within the body, which is the scroll view's only child, so it
            // is a valid scroll offset that brings the field's lower edge into view.
            this.scrollView.smoothScrollTo(0, this.descriptionInput.getBottom());
        }
    }

    public final GradientDrawable makeRoundedBackground(float radiusDp, int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is given in dp and converted to pixels with the screen density.
        drawable.setCornerRadius(radiusDp * this.scale);
        drawable.setColor(fillColor);
        if (strokeColor != 0) {
            // The stroke width is the density truncated to whole pixels, at least 1. A strokeColor
            // of 0 means no border, so a fully transparent stroke cannot be requested.
            drawable.setStroke(Math.max(1, (int) this.scale), strokeColor);
        }
        return drawable;
    }
}
