/*
 * Holds two deferred actions for a ClubRegisterView. Kind 0 moves the seat content out of the
 * popup layer into a non-touchable PopupWindow placed over the same spot, leaves a bitmap snapshot
 * as the layer's background, and puts the content back if the window cannot be shown. Any other
 * kind refreshes the room list when the list screen is showing and its data has changed.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.List;

public final class PopupTask implements Runnable {
    public final int kind;
    public final ClubRegisterView owner;

    public PopupTask(ClubRegisterView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                ClubRegisterView registerView = this.owner;
                FrameLayout layer = registerView.popupLayer;
                View inner = registerView.seatInner;
                if (layer != null && inner != null) {
                    // The move is done only for a visible, attached, non-empty layer on a
                    // hardware-accelerated view with no custom bet, no pending confirm action and
                    // no popup already open.
                    if (layer.isShown() && layer.isAttachedToWindow() && layer.getWidth() > 0 && layer.getHeight() > 0 && !registerView.customBet && registerView.confirmAction == null && registerView.popup == null && registerView.isHardwareAccelerated()) {
                        // snapshot the content as background while it moves into a popup window
                        Bitmap snapshot = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
                        GameUtils.checkNotNullExpression(snapshot, "createBitmap(...)");
                        Canvas canvas = new Canvas(snapshot);
                        // The snapshot is drawn before the view is removed, so the background
                        // shows exactly what was on screen and no blank frame appears during the
                        // swap.
                        inner.draw(canvas);
                        BitmapDrawable drawable = new BitmapDrawable(registerView.getResources(), snapshot);
                        drawable.setGravity(119);
                        layer.setBackground(drawable);
                        layer.removeView(inner);
                        // The window takes the layer's size and is not focusable.
                        PopupWindow window = new PopupWindow(inner, layer.getWidth(), layer.getHeight(), false);
                        window.setTouchable(false);
                        window.setClippingEnabled(false);
                        window.setInputMethodMode(2);
                        window.setAnimationStyle(0);
                        window.setElevation(0.0F);

                        try {
                            // A y offset of minus the layer's height places the window over the
                            // layer instead of below it; popup is set only after this call
                            // succeeds.
                            window.showAsDropDown(layer, 0, -layer.getHeight(), 3);
                            registerView.popup = window;
                            if (Build.VERSION.SDK_INT >= 29) {
                                inner.getViewTreeObserver().registerFrameCommitCallback(new PopupDismisser(layer, registerView, window));
                            }
                        } catch (WindowManager.BadTokenException e) {
                            ViewGroup group = null;
                            layer.setBackground(null);
                            ViewParent parent = inner.getParent();
                            if (parent instanceof ViewGroup) {
                                group = (ViewGroup) parent;
                            }

                            if (group != null) {
                                group.removeView(inner);
                            }

                            layer.addView(inner, 0, new FrameLayout.LayoutParams(-1, -1));
                        }

                    }
                }

                return;
            }

            default: {
                ClubRegisterView registerView = this.owner;
                if (registerView.isAttachedToWindow() && GameUtils.valuesEqual(registerView.screen, "list")) {
                    List rooms = (List) registerView.roomSource.getValue();
                    // The refresh runs only when the current rooms differ, by list equality, from
                    // the tableList already shown.
                    if (!rooms.equals(registerView.tableList)) {
                        ClubRegisterView.refreshLayoutWithDefaults(registerView, false, rooms, 0, 0, 13);
                    }
                }

                return;
            }
        }

    }

}
