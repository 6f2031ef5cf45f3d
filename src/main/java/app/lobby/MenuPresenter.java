package app.lobby;

/**
 * A presenter of an action menu that can open its overflow items on request (the toolbar's
 * "show overflow" action, TaskRunner2 kind 26). OverflowPresenter is the one the menu view holds.
 */
public interface MenuPresenter {
    /** Opens the overflow popup; false when it is already open or there is nothing to show. */
    boolean showOverflowMenu();
}
