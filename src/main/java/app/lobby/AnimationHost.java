package app.lobby;

import android.widget.EditText;

/**
 * A host that the animation, focus and click listeners drive: it starts and stops its animation,
 * shows or hides its icon, and clears and refreshes its input. Each host says what these do.
 */
public abstract class AnimationHost {
    /** The view whose animating flag AnimationToggleListener sets at an animation's start and end. */
    public Animating view;
    /** The input ClickAction2 clears; null while the host has none. */
    public EditText input;

    /** Starts or stops the host's animation (TaskDispatcher kind 11 starts it). */
    public abstract void setRunning(boolean running);

    /** Shows the icon when show is true and hides it otherwise. */
    public abstract void updateIcon(boolean show);

    public abstract boolean shouldShowIcon();

    /** Redraws the host after its input changed. */
    public abstract void refresh();

    /** A view that knows whether an animation is running on it. */
    public interface Animating {
        void setAnimating(boolean animating);
    }
}
