/*
 * Immutable pair of a mask and a terminal-only flag; two groups are equal only when both fields
 * match.
 */
package app.lobby;

public final class PlayerGroup {
    public final int mask;
    public final boolean terminalOnly;

    public PlayerGroup(int mask, boolean terminalOnly) {
        this.mask = mask;
        this.terminalOnly = terminalOnly;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerGroup) || this.mask != ((PlayerGroup) obj).mask) {
            return false;
        }
        return ((PlayerGroup) obj).terminalOnly == this.terminalOnly;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the mask plus the boolean's hash. A mask of 2 with terminalOnly
        // true gives 62 + 1231 = 1293.
        int maskHash = Integer.hashCode(this.mask) * 31;
        return Boolean.hashCode(this.terminalOnly) + maskHash;
    }

    @Override
    public final String toString() {
        return "Group(mask=" + this.mask + ", terminalOnly=" + this.terminalOnly + ")";
    }
}
