/*
 * Reports selection or removal of the item at a position.
 */
package app.lobby;

public interface ValueListener {
    void onItemSelected(int position);

    void onItemRemoved(int position);
}
