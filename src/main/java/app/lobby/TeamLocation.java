/*
 * Immutable value describing a team location: parent, query, filter, selection and scroll offset,
 * with field-wise equality, hashing and a readable string.
 */
package app.lobby;

public final class TeamLocation {
    public final String parent;
    public final String query;
    public final String filter;
    public final String selected;
    public final int scroll;

    public TeamLocation(String parent, String query, String filter, String selected, int scroll) {
        // All four strings are required, which lets hashCode call parent.hashCode without a null
        // check.
        GameUtils.checkParameterNotNull(parent, "parent");
        GameUtils.checkParameterNotNull(query, "query");
        GameUtils.checkParameterNotNull(filter, "filter");
        GameUtils.checkParameterNotNull(selected, "selected");
        this.parent = parent;
        this.query = query;
        this.filter = filter;
        this.selected = selected;
        this.scroll = scroll;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TeamLocation)) return false;
        TeamLocation other = (TeamLocation) obj;
        return GameUtils.valuesEqual(parent, other.parent) &&
                GameUtils.valuesEqual(query, other.query) &&
                GameUtils.valuesEqual(filter, other.filter) &&
                GameUtils.valuesEqual(selected, other.selected) &&
                scroll == other.scroll;
    }

    @Override
    public int hashCode() {
        // Starts from parent's hash times 31, folds in query, filter and selected with multiplier
        // 31, then adds scroll's hash. The fields match those in equals, so equal locations hash
        // alike.
        int result = parent.hashCode() * 31;
        result = CommonUtils.hashString(query, result, 31);
        result = CommonUtils.hashString(filter, result, 31);
        result = CommonUtils.hashString(selected, result, 31);
        return Integer.hashCode(scroll) + result;
    }

    @Override
    public String toString() {
        // Lists the fields in the same order as the constructor's parameters.
        return CommonUtils.appendIntAndBuild(new StringBuilder("TeamLocation(parent=").append(parent).append(", query=").append(query).append(", filter=").append(filter).append(", selected=").append(selected).append(", scroll="), scroll, ")");
    }
}
