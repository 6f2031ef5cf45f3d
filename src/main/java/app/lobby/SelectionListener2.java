/*
 * Menu callback pair: a change notice with a closing flag, and a per-submenu query.
 */
package app.lobby;

public interface SelectionListener2 {
    void onSelectionChanged(MenuBuilder menu, boolean allMenusClosing);

    boolean isSelected(MenuBuilder subMenu);
}
