/*
 * Value object naming an observed room by scope, optional club and round, with equality and
 * hashing over all three fields.
 */
package app.lobby;

public final class ObservedRoom {
    public final String club;
    public final int round;
    public final String scope;

    /**
     * Constructor arguments run scope, round, club, unlike the field order.
     */
    public ObservedRoom(String scope, int i, String str) {
        this.scope = scope;
        this.club = str;
        this.round = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObservedRoom)) {
            return false;
        }
        ObservedRoom other = (ObservedRoom) obj;
        if (!GameUtils.valuesEqual(this.scope, other.scope) || !GameUtils.valuesEqual(this.club, other.club) || this.round != other.round) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // scope is dereferenced directly, so it must be non-null here, while a null club
        // contributes 0; the result is (scope hash × 31 + club hash) × 31 + round hash.
        int hashCode = this.scope.hashCode() * 31;
        String str = this.club;
        return Integer.hashCode(this.round) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ObservedRoom(scope=");
        sb.append(this.scope);
        sb.append(", club=");
        sb.append(this.club);
        sb.append(", round=");
        return CommonUtils.appendIntAndBuild(sb, this.round, ")");
    }
}
