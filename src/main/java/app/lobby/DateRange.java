/*
 * Immutable pair of dates that equals and hashCode both compare by start and end, so equal ranges
 * hash alike and can serve as map keys.
 */
package app.lobby;

import java.time.LocalDate;

/**
 * A period of days, both ends included.
 */
public final class DateRange {
    public final LocalDate start;
    public final LocalDate end;

    public DateRange(LocalDate start, LocalDate end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object other) {
        // Calls equals on this range's own ends, so start and end must not be null.
        return other instanceof DateRange && this.start.equals(((DateRange) other).start) && this.end.equals(((DateRange) other).end);
    }

    @Override
    public final int hashCode() {
        // Mixes both ends in order, start times 31 plus end, so most swapped ranges hash
        // differently.
        return this.start.hashCode() * 31 + this.end.hashCode();
    }

    @Override
    public final String toString() {
        return "DateRange(start=" + this.start + ", end=" + this.end + ")";
    }
}
