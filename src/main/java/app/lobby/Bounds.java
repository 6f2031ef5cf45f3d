package app.lobby;

/** A box on the message panel's design canvas: left and top corner, width and height. */
public final class Bounds {
    public final float left;
    public final float top;
    public final float width;
    public final float height;

    public Bounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
