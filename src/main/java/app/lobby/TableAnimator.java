package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The early-finish notice of a Xinhua Bomb round ("本局提前结束"): a dialog with both teams' scores
 * and a 10-second countdown (TaskRunner2 kind 3); when it runs out, onCountdownEnd opens the settlement.
 */
public final class TableAnimator extends ResultDialog {
    public static int DEFAULT_FLAGS = 0;

    public final String seatName;
    public final int leftCount;
    public final int rightCount;
    public final TableGraphics onCountdownEnd;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView countdownView;
    public int secondsLeft = 10;
    public boolean finished;
    public final TaskRunner2 ticker = new TaskRunner2(3, this);

    public TableAnimator(Context context, String seatName, int leftCount, int rightCount, TableGraphics onCountdownEnd) {
        super(context, onCountdownEnd::invoke);
        this.seatName = seatName;
        this.leftCount = leftCount;
        this.rightCount = rightCount;
        this.onCountdownEnd = onCountdownEnd;
        setCancelable(false);
        setContentView(new SettlementDialogView(this, context));
        setOnDismissListener(d -> this.handler.removeCallbacks(this.ticker));
    }

    @Override
    public void show() {
        super.show();
        this.handler.postDelayed(this.ticker, 1000L);
    }

    /** The "我已明白" button: skips the rest of the countdown. */
    public void finishNow() {
        if (this.finished) return;
        this.finished = true;
        dismiss();
        this.onCountdownEnd.invoke();
    }
}
