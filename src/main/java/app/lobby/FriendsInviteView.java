/*
 * Shows a club invite as a white card centred over a dimmed backdrop, with two states chosen by
 * whether detail is null. Tapping the number copies it, stores the join instructions in detail and
 * rebuilds the card, which then reads as copied and shows those instructions. The close label
 * hands control to onClose.
 */
package app.lobby;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "invite friends" overlay of a club: the club's name and number and how to join. Tapping
 * the number copies it and opens the detail page; back leaves the detail first, then closes.
 */
public final class FriendsInviteView extends FrameLayout {
    public final ClubProfileIdentity identity;
    public final String clubName;
    public final String playerName;
    public final DeckTask onClose;
    /**
     * Null until the number is first tapped. Once set, render shows the copied title and this text
     * instead of the number line.
     */
    public String detail;

    public FriendsInviteView(Context context, ClubProfileIdentity identity, String clubName, String playerName, DeckTask onClose) {
        super(context);
        this.identity = identity;
        this.clubName = clubName;
        this.playerName = playerName;
        this.onClose = onClose;
        // The overlay takes focus and taps itself, so touches on the dim backdrop do not reach
        // views beneath it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        render();
    }

    public void render() {
        // Each render builds the whole card again; clearing first keeps a second card from
        // stacking on the old one.
        removeAllViews();
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(32, 32, 32, 32);
        TextView title = new TextView(getContext());
        title.setText(this.detail == null ? "邀请好友加入 " + this.clubName : "已复制亲友圈号");
        title.setTextSize(18.0f);
        card.addView(title);
        TextView number = new TextView(getContext());
        String code = this.identity.number;
        number.setText(this.detail == null ? "亲友圈号：" + code : this.detail);
        number.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a clipboard service the copy is skipped, but the detail state still
            // switches.
            if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("club", code));
            this.detail = "好友在大厅输入亲友圈号 " + code + " 即可申请加入，" + this.playerName + " 审核后生效。";
            render();
        });
        card.addView(number);
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> this.onClose.getValue());
        card.addView(close);
        // Both sizes are wrap-content (-2), so the card keeps its own size at the centre.
        addView(card, new LayoutParams(-2, -2, Gravity.CENTER));
    }
}
