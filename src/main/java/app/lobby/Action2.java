/*
 * Immutable description of an action button: id, label, enabled and emphasized flags, and a
 * content description that is always a copy of the label. A bit mask given to the constructor can
 * override the two flags, and equals, hashCode and toString cover all five fields.
 */
package app.lobby;

public final class Action2 {
    public final String id;
    public final String label;
    public final boolean enabled;
    public final boolean emphasized;
    public final String contentDescription;

    /**
     * Mask bit 4 forces enabled to true and bit 8 forces emphasized to false, whatever was passed;
     * other bits are ignored. Example: mask 12 with enabled=false and emphasized=true yields
     * enabled=true and emphasized=false, while mask 0 keeps both arguments.
     */
    public Action2(String id, String label, boolean enabled, boolean emphasized, int mask) {
        enabled = (mask & 4) != 0 ? true : enabled;
        emphasized = (mask & 8) != 0 ? false : emphasized;
        this.id = id;
        this.label = label;
        this.enabled = enabled;
        this.emphasized = emphasized;
        this.contentDescription = label;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Action2)) {
            return false;
        }
        Action2 action2 = (Action2) obj;
        if (!GameUtils.valuesEqual(this.id, action2.id)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.label, action2.label)) {
            return false;
        }
        if (this.enabled != action2.enabled) {
            return false;
        }
        if (this.emphasized != action2.emphasized) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.contentDescription, action2.contentDescription)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds id, label, enabled and emphasized with multiplier 31, then adds the content
        // description's hash; id and label (through contentDescription) are dereferenced directly,
        // so both must be non-null to hash.
        return this.contentDescription.hashCode() + CommonUtils.addBooleanHash(CommonUtils.addBooleanHash(CommonUtils.addStringHash(this.label, this.id.hashCode() * 31, 31), 31, this.enabled), 31, this.emphasized);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Action(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", enabled=");
        sb.append(this.enabled);
        sb.append(", emphasized=");
        sb.append(this.emphasized);
        sb.append(", contentDescription=");
        return CommonUtils.finishToString(sb, this.contentDescription, ")");
    }
}
