/*
 * Immutable record of a tap: a key, a point and a timestamp, compared and hashed by all four
 * fields.
 */
package app.lobby;

public final class Tap {
    public final String key;
    public final float pointX;
    public final float pointY;
    public final long timestamp;

    public Tap(String key, float x, float y, long at) {
        this.key = key;
        this.pointX = x;
        this.pointY = y;
        this.timestamp = at;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Tap)) {
            return false;
        }
        Tap tap = (Tap) other;
        // Coordinates are compared with Float.compare, so NaN equals NaN and 0.0 differs from
        // -0.0.
        if (!GameUtils.valuesEqual(this.key, tap.key) || Float.compare(this.pointX, tap.pointX) != 0 || Float.compare(this.pointY, tap.pointY) != 0 || this.timestamp != tap.timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls key.hashCode directly, so hashing requires a non-null key.
        return Long.hashCode(this.timestamp) + CommonUtils.floatHash(this.pointY, CommonUtils.floatHash(this.pointX, this.key.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "Tap(key=" + this.key + ", x=" + this.pointX + ", y=" + this.pointY + ", at=" + this.timestamp + ")";
    }
}
