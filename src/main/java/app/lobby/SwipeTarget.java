package app.lobby;

/**
 * One hand card a swipe can pass over: its id and its rectangle in board units, as the Run Fast
 * table drew it.
 */
public final class SwipeTarget {
    public final String id;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public SwipeTarget(String id, float left, float top, float right, float bottom) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final boolean contains(float x, float y, float slop) {
        return x >= this.left - slop && x < this.right + slop && y >= this.top - slop && y < this.bottom + slop;
    }
}
