/*
 * Holds one round's result: a name, a baseHuXi count, a list of patterns and an insertion-ordered
 * map of changes. equals requires all four to match and hashCode folds name, count and patterns
 * with multiplier 31 before adding the map's hash.
 */
package app.lobby;

import java.util.LinkedHashMap;
import java.util.List;

public final class WordCardRoundResult {
    public final LinkedHashMap changes;
    public final List patterns;
    public final String resultName;
    public final int baseHuXi;

    public WordCardRoundResult(String resultName, int baseHuXi, List patterns, LinkedHashMap changes) {
        this.resultName = resultName;
        this.baseHuXi = baseHuXi;
        this.patterns = patterns;
        this.changes = changes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WordCardRoundResult)) {
            return false;
        }
        WordCardRoundResult wordCardRoundResult = (WordCardRoundResult) obj;
        // equals and hashCode call methods on the fields with no null guard, so an object built
        // with a null name, list or map makes them throw NullPointerException.
        if (!this.resultName.equals(wordCardRoundResult.resultName) || this.baseHuXi != wordCardRoundResult.baseHuXi) {
            return false;
        }
        if (!this.patterns.equals(wordCardRoundResult.patterns)) {
            return false;
        }
        // LinkedHashMap equality compares entries only, so two maps with the same pairs in
        // different insertion order are equal.
        return this.changes.equals(wordCardRoundResult.changes);
    }

    @Override
    public final int hashCode() {
        return this.changes.hashCode() + StringUtils.hashObject(StringUtils.hashInt(this.baseHuXi, this.resultName.hashCode() * 31, 31), 31, this.patterns);
    }

    @Override
    public final String toString() {
        return "WordCardRoundResult(resultName=" + this.resultName + ", baseHuXi=" + this.baseHuXi + ", patterns=" + this.patterns + ", changes=" + this.changes + ")";
    }
}
