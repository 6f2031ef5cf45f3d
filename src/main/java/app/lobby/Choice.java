/*
 * Pairs an int score with an extras list; two Choices are equal when both score and extras are
 * equal.
 */
package app.lobby;

import java.util.List;

public final class Choice {
    public final int score;
    public final Object extras;

    public Choice(int score, List extras) {
        this.score = score;
        this.extras = extras;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Choice)) {
            return false;
        }
        Choice choice = (Choice) obj;
        if (this.score != choice.score) {
            return false;
        }
        return this.extras.equals(choice.extras);
    }

    @Override
    public final int hashCode() {
        // Combines score times 31 with the extras hash, consistent with equals; a null extras
        // throws here and in equals.
        return this.extras.hashCode() + (Integer.hashCode(this.score) * 31);
    }

    @Override
    public final String toString() {
        return "Choice(score=" + this.score + ", extras=" + this.extras + ")";
    }
}
