/*
 * Immutable value for a winning hand: a huXi score and its list of groups, with groups checked
 * non-null at construction, value equality and a Win(...) string form.
 */
package app.lobby;

import java.util.List;

public final class WinResult {
    public final int huXi;
    public final List groups;

    public WinResult(int huXi, List groups) {
        GameUtils.checkParameterNotNull(groups, "groups");
        this.huXi = huXi;
        this.groups = groups;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WinResult)) {
            return false;
        }
        WinResult result = (WinResult) other;
        if (huXi != result.huXi) {
            return false;
        }
        List otherGroups = result.groups;
        if (!GameUtils.valuesEqual(groups, otherGroups)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as groups hash + 31 * huXi, so huXi 10 with an empty list, whose hash is 1,
        // gives 311.
        int i = Integer.hashCode(huXi);
        int result = groups.hashCode() + (i * 31);
        return result;
    }

    @Override
    public final String toString() {
        return "Win(huXi=" + huXi + ", groups=" + groups + ")";
    }
}
