/*
 * Keeps overlayView in overlayParent's overlay while an animation runs and records it on
 * targetView under the save_overlay_view tag. A reverse start adds it and sets active. A forward
 * end, the one-argument end, or b while active removes it through removeFromOverlay. Pause
 * detaches only the view, and resume re-adds it if nothing else gave it a parent.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obnevio.chesslobby.online.R;

import app.lobby.Aw;
import app.lobby.Bw;
import app.lobby.zc;

public final class OverlayFadeListener extends AnimatorListenerAdapter implements Aw {
    public final zc owner;
    public boolean active = true;
    public final ViewGroup overlayParent;
    public final View overlayView;
    public final View targetView;

    public OverlayFadeListener(zc owner, ViewGroup viewGroup, View view, View view2) {
        this.owner = owner;
        this.overlayParent = viewGroup;
        this.overlayView = view;
        this.targetView = view2;
    }

    public final void removeFromOverlay() {
        // Clearing the tag and active together lets b skip a second removal once an end callback
        // has already run.
        this.targetView.setTag(R.id.save_overlay_view, null);
        this.overlayParent.getOverlay().remove(this.overlayView);
        this.active = false;
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        this.overlayParent.getOverlay().remove(this.overlayView);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        if (this.overlayView.getParent() == null) {
            this.overlayParent.getOverlay().add(this.overlayView);
        } else {
            this.owner.c();
        }
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(Bw transition) {
        if (this.active) {
            removeFromOverlay();
        }
    }

    @Override
    public final void f(Bw transition) {
        transition.x(this);
    }

    @Override
    public final void d() {
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean z) {
        // The boolean is Animator's isReverse flag, so the view is added only when the animation
        // plays in reverse.
        if (z) {
            this.targetView.setTag(R.id.save_overlay_view, this.overlayView);
            this.overlayParent.getOverlay().add(this.overlayView);
            this.active = true;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean z) {
        // A reverse end leaves the overlay in place; only a forward end removes it.
        if (z) {
            return;
        }
        removeFromOverlay();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        removeFromOverlay();
    }

    @Override
    public final void e(Bw transition) {
    }
}
