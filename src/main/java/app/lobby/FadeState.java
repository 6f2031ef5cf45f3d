/*
 * Holds the mutable state of one fade: an active flag, a transition value, the starting and
 * current alpha, and an urgent flag, all public and written directly by callers. equals compares
 * all five fields, and it compares the floats with Float.compare, so NaN matches NaN while 0.0f
 * and -0.0f differ. Because the fields can change, a state must not be mutated while it is a key
 * in a hash-based collection.
 */
package app.lobby;

public final class FadeState {
    public boolean active = false;
    public long transition = 0L;
    public float fromAlpha = 0.0f;
    public float alpha = 0.0f;
    public boolean urgent = false;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        boolean sameType = obj instanceof FadeState;
        if (!sameType || this.active != ((FadeState) obj).active) {
            return false;
        }
        if (!sameType || this.transition != ((FadeState) obj).transition) {
            return false;
        }
        if (Float.compare(this.fromAlpha, ((FadeState) obj).fromAlpha) != 0) {
            return false;
        }
        return (sameType && Float.compare(this.alpha, ((FadeState) obj).alpha) == 0) && this.urgent == ((FadeState) obj).urgent;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31: active, then transition, then
        // fromAlpha and alpha through CommonUtils.hashFloat, with urgent added last.
        int activeHash = Boolean.hashCode(this.active) * 31;
        int transitionHash = (Long.hashCode(this.transition) + activeHash) * 31;
        int alphaHash = CommonUtils.hashFloat(this.alpha, CommonUtils.hashFloat(this.fromAlpha, transitionHash, 31), 31);
        return Boolean.hashCode(this.urgent) + alphaHash;
    }

    @Override
    public final String toString() {
        // Prints with the prefix State( rather than the class name and lists the fields in
        // declaration order.
        StringBuilder sb = new StringBuilder("State(active=");
        sb.append(this.active);
        sb.append(", transition=");
        sb.append(this.transition);
        sb.append(", fromAlpha=");
        sb.append(this.fromAlpha);
        sb.append(", alpha=");
        sb.append(this.alpha);
        sb.append(", urgent=");
        sb.append(this.urgent);
        sb.append(")");
        return sb.toString();
    }
}
