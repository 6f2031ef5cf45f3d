package app.lobby;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * When a single-menu popup's anchor leaves the window, its layout listener is taken off the
 * anchor's view tree, and this listener off the anchor.
 */
public final class AttachStateCallback implements View.OnAttachStateChangeListener {
    public final int kind;
    public final StandardMenuPopup popup;

    public AttachStateCallback(int kind, StandardMenuPopup popup) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {}

    @Override
    public final void onViewDetachedFromWindow(View view) {
        StandardMenuPopup popup = this.popup;
        ViewTreeObserver observer = popup.treeObserver;
        if (observer != null) {
            if (!observer.isAlive()) {
                popup.treeObserver = view.getViewTreeObserver();
            }
            popup.treeObserver.removeOnGlobalLayoutListener(popup.globalLayoutListener);
        }
        view.removeOnAttachStateChangeListener(this);
    }
}
