/*
 * Dispatches a click to one of several actions by the int kind, casting owner and arg to the types
 * that kind expects. Most kinds act at once on a field or callback, while kind 9 builds a digit
 * keypad overlay over the club centre. The keypad's keys share one FlagState, and the overlay and
 * its target field are recorded on the centre once the overlay is attached.
 */
package app.lobby;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import kotlin.jvm.functions.Function0;

/**
 * One click listener for several views, chosen by kind:
 * 7 club member "管理": selects the member and rebuilds the club centre;
 * 8 club button: runs its callback;
 * 9 club numeric field: opens the digit keypad overlay for that field;
 * 11 nickname editor backdrop: closes the editor;
 * 12 ready bar button: reports its action key;
 * 14 wallet button: runs its callback;
 * 19 match seat card: starts the room for the card's deck count.
 */
public final class SwitchClickListener implements View.OnClickListener {
    /**
     * The receiving view for kinds 7, 9, 12 and 19; kinds 8, 11 and 14 read only arg.
     */
    public final Object owner;
    /**
     * The kind-specific payload; an owner and arg pair that doesn't match its kind's casts throws
     * ClassCastException on click.
     */
    public final Object arg;
    public final int kind;

    public SwitchClickListener(Object owner, Object arg, int kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kinds without a case, such as 10 or 13, fall to default and do nothing.
        switch (kind) {
            case 7: {
                ClubCenterView center = (ClubCenterView) owner;
                center.selectedMember = (Member) arg;
                center.rebuild();
                return;
            }
            case 8:
                ((Function0) arg).invoke();
                return;
            case 9:
                openKeypad((ClubCenterView) owner, (EditText) arg);
                return;
            case 11:
                ((ProfileView) arg).dismissInput();
                return;
            case 12:
                ((ReadyButtonBar) owner).actionListener.transform(arg);
                return;
            case 14:
                ((ValueProvider) arg).getValue();
                return;
            case 19: {
                MatchBoardView board = (MatchBoardView) owner;
                // The auto-fill checkbox is read at click time, so its latest tick is what gets
                // passed on.
                board.controller.combine(((SeatCardView) arg).count, board.autoFillBox.isChecked());
                return;
            }
            default:
        }
    }

    /** Digit keypad over the club centre; keys go to ClubCenterView.onKeypadKey. The first digit replaces the value. */
    private static void openKeypad(ClubCenterView center, EditText input) {
        center.clearOverlay();
        float scale = center.scale;
        FrameLayout overlay = new FrameLayout(center.getContext());
        overlay.setBackgroundColor(Color.argb(96, 0, 0, 0));
        // Because the overlay is clickable, taps outside the panel go to ClickHandler2 kind 5
        // instead of the views beneath.
        overlay.setClickable(true);
        overlay.setOnClickListener(new ClickHandler2(center, 5));
        LinearLayout panel = new LinearLayout(center.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        // The panel is clickable so taps on its gaps are consumed there and don't reach the
        // overlay's listener.
        panel.setClickable(true);
        panel.setBackground(center.buildCardBackground(center.getPanelColor(), 8f));
        // Sizes are scaled: at scale 2 the padding is 20 px and each key margin is 20 / 3 = 6 px.
        int pad = (int) (10f * scale);
        panel.setPadding(pad, pad, pad, pad);
        TextView counter = center.createLabel("", 13f, center.subTextColor);
        counter.setGravity(Gravity.CENTER);
        ClubCenterView.Companion.updateDigitCount(input, counter);
        panel.addView(counter, new LinearLayout.LayoutParams(-1, (int) (24f * scale)));
        GridLayout grid = new GridLayout(center.getContext());
        grid.setColumnCount(3);
        FlagState replaceAll = new FlagState();
        // One flag is shared by all keys, so a change one key makes is seen by the next key
        // pressed.
        replaceAll.value = true;
        // Thirteen keys in three columns make five rows, with "完成" alone in the last row.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除", "完成"};
        for (String key : keys) {
            TextView button = center.createLabel(key, 15f, center.textColor);
            button.setGravity(Gravity.CENTER);
            button.setContentDescription(key);
            button.setBackground(center.buildCardBackground(Color.argb(128, 255, 255, 255), 6f));
            button.setOnClickListener(v -> ClubCenterView.Companion.onKeypadKey(input, counter, key, center, replaceAll));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = (int) (64f * scale);
            params.height = (int) (36f * scale);
            params.setMargins(pad / 3, pad / 3, pad / 3, pad / 3);
            grid.addView(button, params);
        }
        panel.addView(grid);
        overlay.addView(panel, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        // The overlay fills the whole content area in both directions.
        center.getContent().addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        center.overlay = overlay;
        center.activeInput = input;
    }
}
