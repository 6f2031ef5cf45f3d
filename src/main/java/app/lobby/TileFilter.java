/*
 * Predicate over MenuItemModel; test decides whether an item matches.
 */
package app.lobby;

public interface TileFilter {
    boolean test(MenuItemModel itemModel);
}
