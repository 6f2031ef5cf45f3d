package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Run Fast table's prompt over a capture of the table: the 8-round hall match switch (asked by
 * the opponent when incoming, or by the player), and plain notices. The first button declines or
 * cancels, the second accepts; both dismiss the dialog and then run their action. With dismissAt (an elapsedRealtime) the prompt closes itself
 * when the request runs out, without running either action.
 * The last argument is a defaults mask: bit 64 drops the message (the switch prompt's own text
 * is shown) and bit 128 drops dismissAt.
 */
public final class PendingRecallBanner extends Dialog {
    public final Bitmap background;
    public final boolean incoming;
    public final int value;
    public final ValueProvider declineAction;
    public final ValueProvider acceptAction;
    public final String message;
    public final Long dismissAt;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable expire = this::dismiss;

    public PendingRecallBanner(Context context, Bitmap background, boolean incoming, int value, ValueProvider declineAction,
                               ValueProvider acceptAction, String message, Long dismissAt, int mask) {
        super(context);
        this.background = background;
        this.incoming = incoming;
        this.value = value;
        this.declineAction = declineAction;
        this.acceptAction = acceptAction;
        this.message = (mask & 64) != 0 ? null : message;
        this.dismissAt = (mask & 128) != 0 ? null : dismissAt;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        FrameLayout root = new FrameLayout(context);
        if (background != null && !background.isRecycled()) {
            ImageView backdrop = new ImageView(context);
            backdrop.setScaleType(ImageView.ScaleType.FIT_XY);
            backdrop.setImageBitmap(background);
            root.addView(backdrop, new FrameLayout.LayoutParams(-1, -1));
        }
        // The dim layer keeps the card readable over any table skin.
        FrameLayout dim = new FrameLayout(context);
        dim.setBackgroundColor(Color.argb(140, 0, 0, 0));
        root.addView(dim, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.rgb(247, 249, 242));
        card.setPadding(48, 40, 48, 32);
        TextView text = new TextView(context);
        text.setTextColor(Color.rgb(40, 48, 56));
        text.setTextSize(18.0f);
        text.setGravity(Gravity.CENTER);
        text.setText(promptText());
        card.addView(text, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, 32, 0, 0);
        buttons.addView(button(context, this.message == null ? (incoming ? "拒绝" : "取消") : "关闭", declineAction));
        buttons.addView(button(context, this.message == null ? (incoming ? "同意" : "切换") : "确定", acceptAction));
        card.addView(buttons, new LinearLayout.LayoutParams(-2, -2));
        root.addView(card, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setOnDismissListener(dialog -> this.handler.removeCallbacks(this.expire));
    }

    /** The message, or the switch prompt with the room's base score when there is none. */
    public final String promptText() {
        if (this.message != null) {
            return this.message;
        }
        String base = this.value > 0 ? "（底分 " + this.value + "）" : "";
        return this.incoming ? "对方申请切换为8局模式" + base + "，是否同意？" : "切换为8局模式" + base + "？";
    }

    private Button button(Context context, String label, ValueProvider action) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(v -> {
            dismiss();
            if (action != null) {
                action.getValue();
            }
        });
        return button;
    }

    @Override
    public final void show() {
        super.show();
        if (this.dismissAt != null) {
            long left = this.dismissAt - SystemClock.elapsedRealtime();
            if (left <= 0L) {
                dismiss();
            } else {
                this.handler.postDelayed(this.expire, left);
            }
        }
    }
}
