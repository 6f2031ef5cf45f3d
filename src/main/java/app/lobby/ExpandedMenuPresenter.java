package app.lobby;

/**
 * Shows a toolbar item's expanded action view; `currentExpandedItem` is the one shown, or null.
 */
public class ExpandedMenuPresenter {
    public ActionMenuModel currentExpandedItem;
}
