package app.lobby;

/**
 * Something that lays children out in a box: its size and its padding.
 */
public abstract class LayoutHost {
    public int width;
    public int height;

    public abstract int getPaddingLeft();

    public abstract int getPaddingRight();

    public abstract int getPaddingTop();

    public abstract int getPaddingBottom();
}
