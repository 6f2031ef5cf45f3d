/*
 * Mutable public-field record tying a view and name to its captured values, window id, transition
 * and animator.
 */
package app.lobby;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class AnimationSnapshot {
    public View view;
    public String name;
    public CapturedValues values;
    public WindowId windowId;
    public TransitionSpec transition;
    public Animator animator;
}
