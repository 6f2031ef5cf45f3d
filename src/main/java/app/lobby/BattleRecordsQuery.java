/*
 * Value object for one page of a battle-record search, with field-wise equality, hashing and a
 * readable string.
 */
package app.lobby;

public final class BattleRecordsQuery {

    public final int page;
    public final int pageSize;
    public final String scope;
    public final String startDate;
    public final String endDate;
    public final String keyword;

    public BattleRecordsQuery(int page, int pageSize, String scope, String startDate, String endDate, String keyword) {
        // Only keyword is checked for null; a null scope hashes as 0.
        GameUtils.checkParameterNotNull(keyword, "keyword");
        this.scope = scope;
        this.startDate = startDate;
        this.endDate = endDate;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so instanceof here amounts to an exact type check.
        if (!(obj instanceof BattleRecordsQuery)) {
            return false;
        }
        BattleRecordsQuery value = (BattleRecordsQuery) obj;
        return GameUtils.valuesEqual(this.scope, value.scope) && GameUtils.valuesEqual(this.startDate, value.startDate) && GameUtils.valuesEqual(this.endDate, value.endDate) && GameUtils.valuesEqual(this.keyword, value.keyword) && this.page == value.page && this.pageSize == value.pageSize;
    }

    @Override
    public final int hashCode() {
        // Folds scope, startDate, endDate, keyword and page in that order with multiplier 31, then
        // adds pageSize's hash. It covers the same six fields as equals, so equal queries get
        // equal hashes.
        return Integer.hashCode(this.pageSize) + CommonUtils.hashInt(this.page, HashMixer.mixString(this.keyword, HashMixer.mixString(this.endDate, HashMixer.mixString(this.startDate, (this.scope == null ? 0 : this.scope.hashCode()) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendIntAndBuild(new StringBuilder("BattleRecordsQuery(scope=").append(this.scope).append(", startDate=").append(this.startDate).append(", endDate=").append(this.endDate).append(", keyword=").append(this.keyword).append(", page=").append(this.page).append(", pageSize="), this.pageSize, ")");
    }
}
