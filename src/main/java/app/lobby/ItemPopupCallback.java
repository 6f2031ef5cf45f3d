package app.lobby;

/**
 * Gives an action item the popup its submenu opens in.
 */
public abstract class ItemPopupCallback {
    public abstract MenuPopupBase getPopup();
}
