/*
 * Immutable value of six floats (position, width, angle, alpha and depth) with value-based equals,
 * hashCode and toString.
 */
package app.lobby;

public final class Deck {
    public final float x;
    public final float y;
    public final float width;
    public final float angle;
    public final float alpha;
    public final float depth;

    public Deck(float x, float y, float width, float angle, float alpha, float depth) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.angle = angle;
        this.alpha = alpha;
        this.depth = depth;
    }

    /**
     * Uses Float.compare, so NaN equals NaN while 0.0f and -0.0f differ, which keeps equals
     * consistent with Float.hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Deck)) {
            return false;
        }
        Deck deck = (Deck) obj;
        if (Float.compare(this.x, deck.x) != 0 || Float.compare(this.y, deck.y) != 0 || Float.compare(this.width, deck.width) != 0 || Float.compare(this.angle, deck.angle) != 0 || Float.compare(this.alpha, deck.alpha) != 0 || Float.compare(this.depth, deck.depth) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order, from x to depth, through CommonUtils.hashFloat with
     * factor 31, covering the same fields that equals compares.
     */
    @Override
    public final int hashCode() {
        return Float.hashCode(this.depth) + CommonUtils.hashFloat(this.alpha, CommonUtils.hashFloat(this.angle, CommonUtils.hashFloat(this.width, CommonUtils.hashFloat(this.y, Float.hashCode(this.x) * 31, 31), 31), 31), 31);
    }

    public final String toString() {
        return "Deck(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", angle=" + this.angle + ", alpha=" + this.alpha + ", depth=" + this.depth + ')';
    }
}
