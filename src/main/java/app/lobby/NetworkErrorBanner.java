package app.lobby;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

/**
 * A message card at the top of an activity's decor view. The network error card (restartOnTap)
 * stays until it is tapped, which restarts the app through NetworkRestartActivity (ClickAction2
 * kind 0); any other message fades out after its duration, 0 short and 1 long as for a toast.
 */
public final class NetworkErrorBanner {
    public final ViewGroup host;
    public final String text;
    public final boolean restartOnTap;
    public final float scale;
    public final FrameLayout card;
    public final TextView messageView;
    /** Set while the restart runs and once the card is gone. */
    public boolean removed;
    /** Set once the card has started to leave. */
    public boolean dismissed;
    private final View.OnLayoutChangeListener layoutListener;

    public NetworkErrorBanner(ViewGroup host, String text, boolean restartOnTap) {
        this.host = host;
        this.text = text;
        this.restartOnTap = restartOnTap;
        this.scale = host.getResources().getDisplayMetrics().density;
        this.card = new FrameLayout(host.getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(restartOnTap ? Color.rgb(179, 66, 64) : Color.argb(230, 8, 57, 85));
        background.setCornerRadius(18.0f * this.scale);
        this.card.setBackground(background);
        this.card.setElevation(6.0f * this.scale);
        this.messageView = new TextView(host.getContext());
        this.messageView.setText(text);
        this.messageView.setTextColor(Color.WHITE);
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        this.messageView.setGravity(Gravity.CENTER);
        int padH = Math.round(20.0f * this.scale);
        int padV = Math.round(10.0f * this.scale);
        this.messageView.setPadding(padH, padV, padH, padV);
        this.card.addView(this.messageView, new FrameLayout.LayoutParams(-2, -2));
        this.card.setContentDescription(text);
        if (restartOnTap) {
            this.card.setOnClickListener(new ClickAction2(0, this));
        }
        this.card.setOnApplyWindowInsetsListener(new InsetsListener2(0, this));
        this.layoutListener = new LayoutChangeListener(0, this);
        host.addOnLayoutChangeListener(this.layoutListener);
    }

    /** Shows the card; a message without restart leaves again after its duration. */
    public final void show(int duration) {
        if (this.card.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            this.host.addView(this.card, params);
        }
        layoutCard();
        this.card.setAlpha(0.0f);
        this.card.setTranslationY(this.card.getTranslationY() - 5.0f * this.scale);
        this.card.animate().alpha(1.0f).translationY(topOffset()).setDuration(160).start();
        if (!this.restartOnTap) {
            this.card.postDelayed(new PostAnimationRunner(this, 0), duration == 1 ? 3500L : 2000L);
        }
    }

    public final void show() {
        show(0);
    }

    /** Keeps the card below the status bar and cutout. */
    public final void layoutCard() {
        if (!this.card.isAttachedToWindow() || this.dismissed) {
            return;
        }
        this.card.setTranslationY(topOffset());
    }

    private float topOffset() {
        WindowInsets insets = this.host.getRootWindowInsets();
        int top = insets != null ? insets.getSystemWindowInsetTop() : 0;
        return top + 12.0f * this.scale;
    }

    /** Takes the card away and forgets it. */
    public final void remove() {
        this.dismissed = true;
        this.removed = true;
        this.card.animate().cancel();
        this.host.removeOnLayoutChangeListener(this.layoutListener);
        ViewGroup parent = (ViewGroup) this.card.getParent();
        if (parent != null) {
            parent.removeView(this.card);
        }
        forget(WeakContextHolder.viewsByKey);
        forget(WeakContextHolder.contextsByKey);
    }

    private void forget(Map map) {
        Iterator iterator = map.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == this) {
                iterator.remove();
            }
        }
    }
}
