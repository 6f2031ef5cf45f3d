package app.lobby;

/**
 * The popup callback of an action bar's items: the popup is the owner's action popup.
 */
public final class ActionItemPopupCallback extends ItemPopupCallback {
    public final Owner owner;

    /** Holds the popup of the action item's submenu. */
    public static class Owner {
        public PopupMenuHelper actionPopup;
    }

    public ActionItemPopupCallback(Owner owner) {
        this.owner = owner;
    }

    @Override
    public MenuPopupBase getPopup() {
        PopupMenuHelper popup = this.owner.actionPopup;
        return popup == null ? null : popup.getPopup();
    }
}
