/*
 * FrameLayout around a ClubLobbyView that turns horizontal swipes into page or game-mode changes.
 * dispatchTouchEvent classifies each gesture once it passes a slop threshold, claims horizontal
 * drags from the parent, and cancels on a second pointer. onTouchEvent feeds the offset to
 * updateDrag on moves and to finishDrag on release or cancel. In paged mode pagesLayer follows the
 * finger and snaps to a page, handing over to a mode change past 28% of the width. Otherwise
 * pageRoot slides and then commits or springs back.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

public final class SwipeDeckLayout extends FrameLayout {
    /**
     * Listeners are stripped before cancel, so a replaced or detached animation never runs its old
     * end action.
     */
    public ValueAnimator settleAnimator;
    public final ClubLobbyView pager;

    // gestureState: 0 idle, 1 horizontal pager drag, 2 vertical page scroll.
    public int gestureState;
    public float downX;
    public float downY;
    /**
     * finishDrag clears dragActive at once but, outside the paged branch, leaves tracking set.
     * Until something such as endSettle clears it, new gestures are ignored and events are
     * intercepted.
     */
    public boolean tracking;
    /**
     * Set on ACTION_DOWN when the pager is animating, tracking is still set or lobbyState is busy,
     * and after a second pointer. While set, events are swallowed until ACTION_UP or
     * ACTION_CANCEL.
     */
    public boolean ignoreGesture;
    public boolean dragActive;
    public boolean pagedMode;
    /**
     * settling marks a paged drag that crossed the commit threshold; commitDelta is the offset
     * then, and residualOffset is how far pagesLayer had moved from its start.
     */
    public boolean settling;
    public int settledIndex;
    public float dragStartTranslation;
    public float commitDelta;
    public float residualOffset;

    public SwipeDeckLayout(MainActivity activity, ClubLobbyView clubLobbyView) {
        super(activity);
        this.pager = clubLobbyView;
        setClipChildren(true);
        setClipToPadding(true);
        setClickable(true);
    }

    /**
     * Home is index 0 and mode i is i + 1, with an unknown gameMode counted as the first mode; a
     * negative (leftward) delta targets the next index. Example: 3 modes with gameMode at index 2
     * give current index 3, so dragging left gives 4 > 3, which callers refuse.
     */
    public final int targetIndexForDelta(float f) {
        ClubLobbyView clubLobbyView = this.pager;
        int iIndexOf = clubLobbyView.atHome ? 0 : Math.max(clubLobbyView.gameModes.indexOf(clubLobbyView.gameMode), 0) + 1;
        return iIndexOf + (f < 0.0f ? 1 : -1);
    }

    public final void animateTranslation(float f, long j, ValueProvider onEnd) {
        Animator animator = this.settleAnimator;
        if (animator != null) {
            animator.removeAllListeners();
        }
        ValueAnimator valueAnimator = this.settleAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // With animators off, pageRoot jumps to the target and onEnd runs synchronously before
        // returning.
        if (!ClubLobbyView.animatorsEnabled(this.pager)) {
            this.pager.pageRoot.setTranslationX(f);
            onEnd.getValue();
            return;
        }
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(this.pager.pageRoot.getTranslationX(), f);
        valueAnimatorOfFloat.setDuration(j);
        valueAnimatorOfFloat.setInterpolator(new PathInterpolator(0.2f, 0.8f, 0.2f, 1.0f));
        valueAnimatorOfFloat.addUpdateListener(new PanelAnimationListener(2, this.pager));
        valueAnimatorOfFloat.addListener(new SettleListener(this, onEnd, 0));
        valueAnimatorOfFloat.start();
        this.settleAnimator = valueAnimatorOfFloat;
    }

    // Ends the settle state and runs a page refresh that was left pending.
    public final void endSettle() {
        this.tracking = false;
        ClubLobbyView clubLobbyView = this.pager;
        clubLobbyView.pageRoot.setTranslationX(0.0f);
        clubLobbyView.nextAllowedTime = SystemClock.uptimeMillis() + 240;
        if (clubLobbyView.pendingRefresh) {
            clubLobbyView.pendingRefresh = false;
            clubLobbyView.refreshPages(false);
        }
    }

    public final void finishDrag(float f, boolean z) {
        // z marks a cancelled drag: the last offset is not applied and no page or mode step is
        // added.
        if (!z) {
            updateDrag(f);
        }
        this.dragActive = false;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        if (this.pagedMode && !this.settling) {
            // Rounds the start position to a page: a start of -1.6 widths gives page 2, and a
            // release past 120 px adds a step, so f = -150 gives page 3. The second goToPage
            // argument is true when the page is unchanged.
            int iRint = (int) ((float) Math.rint((-this.dragStartTranslation) / this.pager.contentWidth));
            int target = iRint;
            if (!z) {
                target += f < -120.0f ? 1 : f > 120.0f ? -1 : 0;
            }
            this.tracking = false;
            this.pager.goToPage(target, target == iRint);
            return;
        }
        if (!z) {
            int size = this.pager.gameModes.size();
            int iTargetIndexForDelta = targetIndexForDelta(f);
            // A mode change needs an in-range target and at least 28% of contentWidth, for example
            // 280 px at width 1000. The panel then slides a full width over 180 ms; any other
            // release springs back over 220 ms.
            if (iTargetIndexForDelta >= 0 && iTargetIndexForDelta <= size && Math.abs(f) >= this.pager.contentWidth * 0.28f) {
                int iIndexOf = f < 0.0f ? 1 : -1;
                ClubLobbyView clubLobbyView = this.pager;
                int iIndexOf2 = clubLobbyView.atHome ? 0 : Math.max(clubLobbyView.gameModes.indexOf(clubLobbyView.gameMode), 0) + 1;
                animateTranslation(-iIndexOf * this.pager.contentWidth, 180L, new PanelRevealAction(this.pager.lobbyState, this, iIndexOf, this.pager, iIndexOf2 + iIndexOf));
                return;
            }
        }
        animateTranslation(0.0f, 220L, new ClearAction(this, 1));
    }

    public final void updateDrag(float f) {
        float fClampFloat;
        if (this.pagedMode && !this.settling) {
            // fMax is the last page's offset, for example -2000 for 3 pages of width 1000.
            // Overshoot before the first page is damped to 22%, and overshoot past the last goes
            // through rubberBand.
            float fMax = -Math.max(0, this.pager.pageCount - 1) * this.pager.contentWidth;
            float f2 = this.dragStartTranslation + f;
            ClubLobbyView clubLobbyView = this.pager;
            if (f2 > 0.0f) {
                f2 *= 0.22f;
            } else if (f2 < fMax) {
                f2 = CommonUtils.rubberBand(f2, fMax, 0.22f, fMax);
            }
            clubLobbyView.pagesLayer.setTranslationX(f2);
            if (Math.abs(f) < this.pager.contentWidth * 0.28f) {
                return;
            }
            int size = this.pager.gameModes.size();
            int iTargetIndexForDelta = targetIndexForDelta(f);
            if (iTargetIndexForDelta < 0 || iTargetIndexForDelta > size) {
                return;
            }
            // pagesLayer returns to its start and, from here on, pageRoot follows the finger for a
            // mode change, with residualOffset keeping the overshoot already shown.
            this.settling = true;
            this.commitDelta = f;
            this.residualOffset = this.pager.pagesLayer.getTranslationX() - this.dragStartTranslation;
            this.pager.pagesLayer.setTranslationX(this.dragStartTranslation);
        }
        ClubLobbyView clubLobbyView2 = this.pager;
        View view = clubLobbyView2.pageRoot;
        if (!ValueAnimator.areAnimatorsEnabled()) {
            fClampFloat = 0.0f;
        } else if (this.pagedMode) {
            float f3 = this.residualOffset;
            float f4 = this.commitDelta;
            // Blends toward residualOffset as f nears commitDelta, so the hand-off has no jump.
            // With commitDelta -300 and residual -200, f = -300 gives 1 * 100 - 300 = -200.
            fClampFloat = CommonUtils2.clampFloat(f / f4, 0.0f, 1.0f) * (f3 - f4) + f;
        } else {
            int size2 = clubLobbyView2.gameModes.size();
            int iTargetIndexForDelta2 = targetIndexForDelta(f);
            if (iTargetIndexForDelta2 < 0 || iTargetIndexForDelta2 > size2) {
                // With no mode in that direction a 100 px drag shows only 22 px; otherwise
                // pageRoot follows the finger, bounded to one content width.
                fClampFloat = f * 0.22f;
            } else {
                float f5 = clubLobbyView2.contentWidth;
                fClampFloat = CommonUtils2.clampFloat(f, -f5, f5);
            }
        }
        view.setTranslationX(fClampFloat);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // True for ACTION_UP (1) and ACTION_CANCEL (3), the events that end a swallowed gesture.
        boolean z2 = actionMasked == 1 || motionEvent.getActionMasked() == 3;
        if (motionEvent.getActionMasked() == 0) {
            ClubLobbyView clubLobbyView = this.pager;
            this.ignoreGesture = clubLobbyView.animating || this.tracking || clubLobbyView.lobbyState.busy;
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.gestureState = 0;
        }
        if (motionEvent.getActionMasked() == 2 && !this.ignoreGesture && !this.tracking && this.gestureState == 0) {
            float x = motionEvent.getX() - this.downX;
            float y = motionEvent.getY() - this.downY;
            // The 12 px slop grows when contentLayer is scaled down: at scale 0.5 it is 24 px, and
            // the 0.1 scale floor caps it at 120 px.
            float fMax = Math.max(12.0f, 12.0f / CommonUtils2.maxFloat(this.pager.contentLayer.getScaleX(), 0.1f));
            // Horizontal must pass the slop and exceed 1.15 times the vertical movement; a
            // vertical move past the slop locks the gesture as vertical, so it is not re-checked.
            if (Math.abs(x) > fMax && Math.abs(x) > Math.abs(y) * 1.15f) {
                this.gestureState = 1;
                this.dragActive = true;
                this.tracking = true;
                this.pager.nextAllowedTime = SystemClock.uptimeMillis() + 240;
                ValueAnimator valueAnimator = this.pager.pageAnimator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                this.dragStartTranslation = this.pager.pagesLayer.getTranslationX();
                this.pagedMode = !this.pager.mistTablesV2 && this.pager.pageCount > 1;
                this.settling = false;
                requestDisallowInterceptTouchEvent(false);
                // Stops ancestors from stealing the horizontal drag; finishDrag lets them
                // intercept again.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (Math.abs(y) > fMax) {
                this.gestureState = 2;
            }
        }
        // ACTION_POINTER_DOWN (5): children get a synthetic cancel, an active drag ends as
        // cancelled, and the rest of the gesture is swallowed.
        if (motionEvent.getActionMasked() == 5 && !this.ignoreGesture) {
            MotionEvent motionEventObtain = MotionEvent.obtain(motionEvent);
            motionEventObtain.setAction(3);
            super.dispatchTouchEvent(motionEventObtain);
            motionEventObtain.recycle();
            if (this.dragActive) {
                finishDrag(0.0f, true);
            }
            this.ignoreGesture = true;
            this.pager.nextAllowedTime = SystemClock.uptimeMillis() + 240;
        }
        if (this.ignoreGesture) {
            if (z2) {
                this.ignoreGesture = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onDetachedFromWindow() {
        Animator animator = this.settleAnimator;
        if (animator != null) {
            animator.removeAllListeners();
        }
        ValueAnimator valueAnimator = this.settleAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.settleAnimator = null;
        this.dragActive = false;
        this.tracking = false;
        this.settledIndex = 0;
        this.pager.pageRoot.setTranslationX(0.0f);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Equivalent to animating || tracking || dragActive, so children lose events while a drag
        // runs or still settles.
        return this.pager.animating || (this.tracking && !this.dragActive) || this.dragActive;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The offset is measured from the ACTION_DOWN point saved in dispatchTouchEvent.
        float x = motionEvent.getX() - this.downX;
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked == 3 && this.dragActive) {
                    finishDrag(x, true);
                }
            } else if (this.dragActive) {
                updateDrag(x);
            }
        } else if (this.dragActive) {
            finishDrag(x, false);
        }
        return true;
    }
}
