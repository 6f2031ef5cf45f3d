/*
 * Records one event as sender, target, index and age in milliseconds, compared by value over all
 * four fields. The hash folds sender, target and index through CommonUtils.hashInt with multiplier
 * argument 31, then adds the age hash.
 */
package app.lobby;

public class Event2 {
    public final long ageMs;
    public final int index;
    public final int sender;
    public final int target;

    public Event2(int sender, int target, int index, long ageMs) {
        this.sender = sender;
        this.target = target;
        this.index = index;
        this.ageMs = ageMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Event2)) {
            return false;
        }
        Event2 event2 = (Event2) obj;
        if (this.sender != event2.sender) {
            return false;
        }
        if (this.target != event2.target) {
            return false;
        }
        if (this.index != event2.index) {
            return false;
        }
        return this.ageMs == event2.ageMs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.ageMs) + CommonUtils.hashInt(this.index, CommonUtils.hashInt(this.target, Integer.hashCode(this.sender) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        int sender = this.sender;
        int target = this.target;
        int index = this.index;
        long ageMs = this.ageMs;
        // The printed label reads Event rather than the class name.
        return "Event(sender=" + sender + ", target=" + target + ", index=" + index + ", ageMs=" + ageMs + ")";
    }
}
