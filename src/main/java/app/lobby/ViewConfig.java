/*
 * Abstract base holding an immutable view type code and a selectable flag.
 */
package app.lobby;

public abstract class ViewConfig {
    public final boolean isSelectable;
    public final int type;

    public ViewConfig(int type, boolean isSelectable) {
        this.type = type;
        this.isSelectable = isSelectable;
    }
}
