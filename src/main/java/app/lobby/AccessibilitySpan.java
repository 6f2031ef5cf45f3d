package app.lobby;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that forwards a click to its node as the given accessibility action. The span id
 * goes in the action bundle so the handler can tell which span was clicked.
 */
public final class AccessibilitySpan extends ClickableSpan {
    public final int spanId;
    public final NodeInfoWrapper provider;
    public final int actionId;

    public AccessibilitySpan(int spanId, NodeInfoWrapper provider, int actionId) {
        this.spanId = spanId;
        this.provider = provider;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.provider.node.performAction(this.actionId, bundle);
    }
}
