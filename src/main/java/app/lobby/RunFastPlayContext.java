/*
 * Value that pairs the hand size before a play with whether this is the first play, with equals,
 * hashCode and toString over both fields.
 */
package app.lobby;

public final class RunFastPlayContext {
    public final int handSizeBeforePlay;
    public final boolean isFirstPlay;

    public RunFastPlayContext(int handSizeBeforePlay, boolean isFirstPlay) {
        this.handSizeBeforePlay = handSizeBeforePlay;
        this.isFirstPlay = isFirstPlay;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunFastPlayContext)) {
            return false;
        }
        RunFastPlayContext runFastPlayContext = (RunFastPlayContext) obj;
        return this.handSizeBeforePlay == runFastPlayContext.handSizeBeforePlay && this.isFirstPlay == runFastPlayContext.isFirstPlay;
    }

    public final int hashCode() {
        // Adds the boolean's hash to the size's hash times 31. For example, size 5 and false give
        // 5 * 31 + 1237 = 1392.
        return Boolean.hashCode(this.isFirstPlay) + (Integer.hashCode(this.handSizeBeforePlay) * 31);
    }

    public final String toString() {
        return "RunFastPlayContext(handSizeBeforePlay=" + this.handSizeBeforePlay + ", isFirstPlay=" + this.isFirstPlay + ')';
    }
}
