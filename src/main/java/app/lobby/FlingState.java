/*
 * Holds fling velocities on both axes and an optional pending runnable.
 */
package app.lobby;

public final class FlingState {
    public float velocityX;
    public float velocityY;
    
    public Runnable pendingAction;
}
