package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import org.json.JSONObject;

/**
 * A form that sends one request at a time: while waiting it shows a busy state, and a timeout task
 * gives up if no answer comes. ActionCallback4 kind 7 resets it when the answer for requestId arrives.
 */
public class SubmitView extends FrameLayout {
    public int requestId;
    public TimeoutTask timeoutTask;
    public boolean waiting;
    public boolean busy;
    public JSONObject pendingRequest;
    public final TextView submitButton;

    public SubmitView(Context context) {
        super(context);
        this.submitButton = new TextView(context);
        addView(this.submitButton);
        updateState();
    }

    public void updateState() {
        this.submitButton.setEnabled(!this.busy && !this.waiting);
        this.submitButton.setText(this.waiting ? "提交中…" : "提交");
    }
}
