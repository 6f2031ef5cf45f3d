/*
 * Immutable value describing one club entry, with a display label derived from its state. id,
 * name, emblem, number and state are required non-null. Member count, role and expiry may be null.
 * equals, hashCode and toString cover all eight fields.
 */
package app.lobby;

public final class ClubEntryItem {
    public final String emblem;
    public final Double expiresAt;
    public final String id;
    public final Integer memberCount;
    public final String name;
    public final String number;
    public final String role;
    public final String state;

    public ClubEntryItem(String id, String name, Integer memberCount, String emblem, String role, String number, String state, Double expiresAt) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(emblem, "emblem");
        GameUtils.checkParameterNotNull(number, "number");
        GameUtils.checkParameterNotNull(state, "state");
        this.id = id;
        this.name = name;
        this.memberCount = memberCount;
        this.emblem = emblem;
        this.role = role;
        this.number = number;
        this.state = state;
        this.expiresAt = expiresAt;
    }

    /**
     * Matches the state by string hash first and then confirms with equals, so a hash collision
     * cannot pick the wrong label.
     */
    public final String getStateLabel() {
        String str = this.state;
        int hashCode = str.hashCode();
        if (hashCode != -682587753) {
            if (hashCode != -608496514) {
                if (hashCode == 97621890 && str.equals("found")) {
                    return "申请加入";
                }
            } else if (str.equals("rejected")) {
                return "已拒绝";
            }
        } else if (str.equals("pending")) {
            return "等待审核";
        }
        // Any state other than found, rejected or pending gets this default label.
        return "进入亲友圈";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ClubEntryItem)) {
                return false;
            }
            ClubEntryItem clubEntryItem = (ClubEntryItem) obj;
            // Every field is compared, so two entries that differ only in state are unequal.
            if (!GameUtils.valuesEqual(this.id, clubEntryItem.id) || !GameUtils.valuesEqual(this.name, clubEntryItem.name) || !GameUtils.valuesEqual(this.memberCount, clubEntryItem.memberCount) || !GameUtils.valuesEqual(this.emblem, clubEntryItem.emblem) || !GameUtils.valuesEqual(this.role, clubEntryItem.role) || !GameUtils.valuesEqual(this.number, clubEntryItem.number) || !GameUtils.valuesEqual(this.state, clubEntryItem.state) || !GameUtils.valuesEqual(this.expiresAt, clubEntryItem.expiresAt)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds with multiplier 31, starting from the id hash, then adds name, member count,
        // emblem, role, number, state and expiry in that order. A null member count or expiry
        // counts as 0.
        int hash = StringUtils.hashWithString(this.name, this.id.hashCode() * 31, 31);
        Integer count = this.memberCount;
        int combined = StringUtils.hashWithString(this.state, StringUtils.hashWithString(this.number, StringUtils.hashWithString(this.role, StringUtils.hashWithString(this.emblem, (hash + (count == null ? 0 : count.hashCode())) * 31, 31), 31), 31), 31);
        Double expires = this.expiresAt;
        return combined + (expires != null ? expires.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ClubEntryItem(id=" + this.id + ", name=" + this.name + ", memberCount=" + this.memberCount + ", emblem=" + this.emblem + ", role=" + this.role + ", number=" + this.number + ", state=" + this.state + ", expiresAt=" + this.expiresAt + ")";
    }
}
