/*
 * Immutable animation frame holding a time point, progress, opacity, press, trail and release
 * values, plus a list of emphasis entries. equals, hashCode and toString all cover the seven
 * fields.
 */
package app.lobby;

import java.util.List;

public final class Frame {
    public final List emphasis;
    public final float opacity;
    public final float press;
    public final float progress;
    public final float release;
    public final float time;
    public final float trail;

    public Frame(float time, float progress, float opacity, float press, float trail, float release, List emphasis) {
        this.time = time;
        this.progress = progress;
        this.opacity = opacity;
        this.press = press;
        this.trail = trail;
        this.release = release;
        this.emphasis = emphasis;
    }

    /**
     * The floats are compared with Float.compare, so NaN fields still match and 0.0f does not
     * equal -0.0f; the emphasis lists are compared through GameUtils.valuesEqual.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Frame)) {
            return false;
        }
        Frame frame = (Frame) obj;
        return Float.compare(this.time, frame.time) == 0 && Float.compare(this.progress, frame.progress) == 0 && Float.compare(this.opacity, frame.opacity) == 0 && Float.compare(this.press, frame.press) == 0 && Float.compare(this.trail, frame.trail) == 0 && Float.compare(this.release, frame.release) == 0 && GameUtils.valuesEqual(this.emphasis, frame.emphasis);
    }

    /**
     * Calls emphasis.hashCode() directly, so emphasis must be non-null when a Frame is hashed. The
     * six floats are folded in declaration order with multiplier 31, starting from time.
     */
    public final int hashCode() {
        return this.emphasis.hashCode() + Animatable2.floatHash(this.release, Animatable2.floatHash(this.trail, Animatable2.floatHash(this.press, Animatable2.floatHash(this.opacity, Animatable2.floatHash(this.progress, Float.hashCode(this.time) * 31, 31), 31), 31), 31), 31);
    }

    public final String toString() {
        return "Frame(time=" + this.time + ", progress=" + this.progress + ", opacity=" + this.opacity + ", press=" + this.press + ", trail=" + this.trail + ", release=" + this.release + ", emphasis=" + this.emphasis + ')';
    }
}
