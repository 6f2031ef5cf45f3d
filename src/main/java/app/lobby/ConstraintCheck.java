/*
 * Tests whether a child span's start and end stand in the required order relations to a parent
 * span's start and end, with the accepted relations packed as bit groups in flags.
 */
package app.lobby;

public final class ConstraintCheck {

    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    // Each 3-bit group of flags lists the accepted results of one comparison: 1 = greater, 2 = equal, 4 = less.
    public final boolean matches() {
        // i starts as the equal code, so the last group overrides it only for greater or less.
        int i = 2;
        // Bits 0-2 compare childStart with parentStart; a group with no bits set is not checked,
        // so flags of 0 always match.
        if ((this.flags & 7) != 0) {
            int child = this.childStart;
            int parent = this.parentStart;
            int accepted = (child > parent ? 1 : child == parent ? 2 : 4) & flags;
            if (accepted == 0) {
                return false;
            }
        }
        // Bits 4-6 (mask 112) compare childStart with parentEnd.
        if ((this.flags & 112) != 0) {
            int child = this.childStart;
            int parent = this.parentEnd;
            if ((flags & ((child > parent ? 1 : child == parent ? 2 : 4) << 4)) == 0) {
                return false;
            }
        }
        // Bits 8-10 (mask 1792) compare childEnd with parentStart.
        if ((this.flags & 1792) != 0) {
            int child = this.childEnd;
            int parent = this.parentStart;
            int accepted = ((child > parent ? 1 : child == parent ? 2 : 4) << 8) & flags;
            if (accepted == 0) {
                return false;
            }
        }
        // Bits 12-14 (mask 28672) compare childEnd with parentEnd; for example, flags 2 | 4<<12
        // accepts only childStart == parentStart together with childEnd < parentEnd.
        if ((this.flags & 28672) != 0) {
            int child = this.childEnd;
            int parent = this.parentEnd;
            if (child > parent) {
                i = 1;
            } else if (child != parent) {
                i = 4;
            }
            if ((flags & (i << 12)) == 0) {
                return false;
            }
        }
        return true;
    }
}
