/*
 * Action value that carries a selected room level, with value-style equality, hash and string
 * form.
 */
package app.lobby;

public final class SelectLevelAction implements Marker14 {
    public final RoomLevel level;

    public SelectLevelAction(RoomLevel level) {
        this.level = level;
    }

    @Override
    public final String toString() {
        return "SelectLevel(level=" + this.level + ")";
    }

    @Override
    public final int hashCode() {
        // The level must be non-null here, or hashing throws.
        return this.level.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SelectLevelAction) {
                SelectLevelAction action = (SelectLevelAction) other;
                // Levels are compared by reference, so two actions are equal only when they hold
                // the same level object.
                if (this.level == action.level) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
