/*
 * Single-method callback that receives a TaskResult each time an event is delivered.
 */
package app.lobby;

public interface EventListener {
    void onEvent(TaskResult result);
}
