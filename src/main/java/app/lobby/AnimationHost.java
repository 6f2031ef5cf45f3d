package app.lobby;

public interface AnimationHost {
    /** Starts or stops the host's animation (TaskDispatcher kind 11 starts it). */
    void setRunning(boolean running);
}
