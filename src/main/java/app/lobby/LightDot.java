/*
 * Immutable point with a long timestamp, compared, hashed and printed on all three fields.
 */
package app.lobby;

public final class LightDot {
    public final float pointX;
    public final float pointY;
    public final long timeMillis;

    public LightDot(float x, float y, long time) {
        this.pointX = x;
        this.pointY = y;
        this.timeMillis = time;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LightDot)) {
                return false;
            }
            LightDot lightDot = (LightDot) obj;
            // Float.compare makes two NaN coordinates equal and keeps 0.0 and -0.0 apart, matching
            // the Float.hashCode used in hashCode.
            if (Float.compare(this.pointX, lightDot.pointX) != 0) {
                return false;
            }
            if (Float.compare(this.pointY, lightDot.pointY) != 0) {
                return false;
            }
            if (this.timeMillis != lightDot.timeMillis) {
                return false;
            }
            return true;
        }
        return true;
    }

    public final int hashCode() {
        // Hash folds x then y with multiplier 31 and adds the timestamp's hash.
        return Long.hashCode(this.timeMillis) + CommonUtils.hashFloat(this.pointY, Float.hashCode(this.pointX) * 31, 31);
    }

    public final String toString() {
        return "ClubDeskLightDot(x=" + this.pointX + ", y=" + this.pointY + ", time=" + this.timeMillis + ")";
    }
}
