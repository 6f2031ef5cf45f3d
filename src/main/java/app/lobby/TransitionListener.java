/*
 * Callbacks for a transition's lifecycle; onDisappearDefault simply forwards to onDisappear, which
 * implementers must supply.
 */
package app.lobby;

public interface TransitionListener {
    void onStart();

    void onAppear(TaskScheduler transition);

    default void onDisappearDefault(TaskScheduler transition) {
        this.onDisappear(transition);
    }

    void onEnd();

    void onDisappear(TaskScheduler transition);

    void onTransitionEnd(TaskScheduler transition);

}
