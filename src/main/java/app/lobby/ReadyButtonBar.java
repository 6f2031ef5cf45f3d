/*
 * Frame layout with two transparent, textless buttons over the left and right parts of its lower
 * half, while ReadyDockRenderer paints that half and shows which button is pressed. A click
 * reports "exit" or "ready" through a SwitchClickListener. Drawing repeats every animation frame
 * while the renderer asks for it and the view is visible.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Exit and ready buttons in the bottom half of the view; their look, including the pressed state,
 * is painted by {@link ReadyDockRenderer}.
 */
public final class ReadyButtonBar extends FrameLayout {

    public final Transformer2 actionListener;
    public final InvalidatingButton exitButton;
    public final boolean ready;
    public final String label;
    public final ReadyDockRenderer painter;
    public final InvalidatingButton readyButton;

    public ReadyButtonBar(final Context context, final String label, final boolean ready, final Transformer2 actionListener) {
        super(context);
        GameUtils.checkParameterNotNull(actionListener, "onAction");
        this.actionListener = actionListener;
        this.painter = new ReadyDockRenderer(context);
        this.label = label;
        this.ready = ready;
        // The exit button is always enabled; the ready button follows the ready flag and uses the
        // label as its accessibility description.
        this.exitButton = this.makeButton("exit", "返回大厅", true);
        this.readyButton = this.makeButton("ready", label, ready);
        this.setWillNotDraw(false);
        this.addView(this.exitButton);
        this.addView(this.readyButton);
    }

    public final InvalidatingButton makeButton(final String s, final String contentDescription, final boolean enabled) {
        final Context context = this.getContext();
        final InvalidatingButton invalidatingButton = new InvalidatingButton(this, context);
        // Text and background are cleared so the button only takes touches and accessibility, with
        // the renderer supplying its look. Zero minimum sizes let onLayout give it any size.
        invalidatingButton.setText("");
        invalidatingButton.setBackground(null);
        invalidatingButton.setContentDescription(contentDescription);
        invalidatingButton.setEnabled(enabled);
        invalidatingButton.setMinWidth(0);
        invalidatingButton.setMinimumWidth(0);
        invalidatingButton.setMinHeight(0);
        invalidatingButton.setMinimumHeight(0);
        invalidatingButton.setOnClickListener(new SwitchClickListener(this, s, 12));
        return invalidatingButton;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        final RectF rectF = new RectF(0.0f, this.getHeight() / 2.0f, (float) this.getWidth(), (float) this.getHeight());
        String s;
        // Exit is checked first, so if both buttons report pressed the renderer is told exit.
        if (this.exitButton.isPressed()) {
            s = "exit";
        } else if (this.readyButton.isPressed()) {
            s = "ready";
        } else {
            s = null;
        }
        // A true result from the renderer asks for another frame. The request is only made while
        // the bar is attached, shown and in a visible window, so a hidden bar stops redrawing.
        if (this.painter.draw(canvas, rectF, this.label, s, this.ready) && this.isAttachedToWindow() && this.isShown() && this.getWindowVisibility() == 0) {
            this.postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Exit spans 0–48% of the width and ready 52–100%, both in the lower half. For example,
        // 500x200 gives exit (0,100)-(240,200) and ready (260,100)-(500,200).
        final int halfHeight = this.getHeight() / 2;
        final int exitRight = (int) (this.getWidth() * 0.48f);
        final int height = this.getHeight();
        this.exitButton.layout(0, halfHeight, exitRight, height);
        final int readyLeft = (int) (this.getWidth() * 0.52f);
        final int readyTop = this.getHeight() / 2;
        final int width = this.getWidth();
        final int height2 = this.getHeight();
        this.readyButton.layout(readyLeft, readyTop, width, height2);
    }

    @Override
    public final void onWindowVisibilityChanged(final int n) {
        super.onWindowVisibilityChanged(n);
        // Becoming visible (0) again restarts the redraw loop that onDraw stops while the window
        // is hidden.
        if (n == 0) {
            this.invalidate();
        }
    }
}
