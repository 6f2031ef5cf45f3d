/*
 * Holds one snapshot of support records with a status and two flags, and compares, hashes and
 * prints it over all four fields.
 */
package app.lobby;

import java.util.ArrayList;

public class SupportSnapshot {
    public final ArrayList records;
    public final String status;
    public final boolean human;
    public final boolean more;

    public SupportSnapshot(ArrayList records, String status, boolean human, boolean more) {
        this.records = records;
        this.status = status;
        this.human = human;
        this.more = more;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SupportSnapshot)) {
            return false;
        }
        SupportSnapshot supportSnapshot = (SupportSnapshot) obj;
        // records and status are dereferenced directly, so a null in this instance throws
        // NullPointerException, while a null in the other only makes the comparison false.
        if (!this.records.equals(supportSnapshot.records)) {
            return false;
        }
        if (!this.status.equals(supportSnapshot.status)) {
            return false;
        }
        if (this.human != supportSnapshot.human) {
            return false;
        }
        return this.more == supportSnapshot.more;
    }

    @Override
    public final int hashCode() {
        // Starts from the records' hash times 31, folds in status and human through the
        // CommonUtils helpers, then adds the hash of more.
        return Boolean.hashCode(this.more) + CommonUtils.mixBooleanHash(CommonUtils.mixStringHash(this.status, this.records.hashCode() * 31, 31), 31, this.human);
    }

    @Override
    public final String toString() {
        return "SupportSnapshot(records=" + this.records + ", status=" + this.status + ", human=" + this.human + ", more=" + this.more + ")";
    }
}
