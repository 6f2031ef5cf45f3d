/*
 * Immutable option in a bomb play-mode choice: id, pattern marker, title and card list, with id
 * and title checked for null on construction. Equality covers those four fields, while hashCode
 * and toString also include an enabled flag that is fixed at true.
 */
package app.lobby;

import java.util.List;

public final class BombPlayModeOption {
    public final String id;
    public final AbstractMarker pattern;
    public final String title;
    public final List cards;

    /**
     * pattern and cards are not checked here, yet equals and hashCode call methods on them, so
     * both need to be non-null for comparison and hashing.
     */
    public BombPlayModeOption(String id, AbstractMarker pattern, String title, List cards) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(title, "title");
        this.id = id;
        this.pattern = pattern;
        this.title = title;
        this.cards = cards;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BombPlayModeOption)) {
            return false;
        }
        BombPlayModeOption bombPlayModeOption = (BombPlayModeOption) obj;
        if (!GameUtils.valuesEqual(this.id, bombPlayModeOption.id)) {
            return false;
        }
        if (!this.pattern.equals(bombPlayModeOption.pattern)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.title, bombPlayModeOption.title)) {
            return false;
        }
        if (!this.cards.equals(bombPlayModeOption.cards)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hash is built as (id*31 + pattern)*31, then title and cards are folded in, each step
        // with multiplier 31, and Boolean.hashCode(true) is added for the fixed enabled flag.
        int hashCode = this.id.hashCode() * 31;
        int hashCode2 = (this.pattern.hashCode() + hashCode) * 31;
        int combined = StringUtils.hashObject(CommonUtils.hashString(this.title, hashCode2, 31), 31, this.cards);
        return Boolean.hashCode(true) + combined;
    }

    public final String toString() {
        return "BombPlayModeOption(id=" + this.id + ", pattern=" + this.pattern + ", title=" + this.title + ", cards=" + this.cards + ", enabled=true)";
    }
}
