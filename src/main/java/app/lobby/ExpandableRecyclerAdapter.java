package app.lobby;

/**
 * A no-argument function: supplies a value (such as the current bounds of a view) or runs a
 * completion step.
 */
public interface ExpandableRecyclerAdapter {
    Object invoke();
}
