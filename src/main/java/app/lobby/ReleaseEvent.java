/*
 * Immutable record of a release: a key, an int value, a source rectangle, a timestamp, a target
 * rectangle and a flight. equals compares all six fields, and hashCode folds them with the
 * multiplier 31, so events with equal fields hash alike.
 */
package app.lobby;

import android.graphics.RectF;

public final class ReleaseEvent {
    public final long timestamp;
    public final Flight flight;
    public final String key;
    public final RectF rect;
    public final RectF target;
    public final int value;

    public ReleaseEvent(String str, int i, RectF rectF, long j, RectF rectF2, Flight flight) {
        this.key = str;
        this.value = i;
        this.rect = rectF;
        this.timestamp = j;
        this.target = rectF2;
        this.flight = flight;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReleaseEvent)) {
            return false;
        }
        ReleaseEvent releaseEvent = (ReleaseEvent) obj;
        String str = releaseEvent.key;
        // The object fields are compared through GameUtils.valuesEqual, while the int value and
        // long timestamp use ==.
        return GameUtils.valuesEqual(this.key, str) && this.value == releaseEvent.value && GameUtils.valuesEqual(this.rect, releaseEvent.rect) && this.timestamp == releaseEvent.timestamp && GameUtils.valuesEqual(this.target, releaseEvent.target) && GameUtils.valuesEqual(this.flight, releaseEvent.flight);
    }

    public final int hashCode() {
        int iHashCode = 0;
        // key and rect are dereferenced without a null check, so hashCode requires both to be
        // non-null. A null target or flight contributes 0.
        int iD = CommonUtils.hashInt(this.value, this.key.hashCode() * 31, 31);
        RectF rectF = this.target;
        int iHashCode2 = (Long.hashCode(this.timestamp) + ((this.rect.hashCode() + iD) * 31)) * 31;
        int iHashCode3 = (iHashCode2 + (rectF == null ? 0 : rectF.hashCode())) * 31;
        Flight flight = this.flight;
        if (flight != null) {
            iHashCode = flight.hashCode();
        }
        return iHashCode3 + iHashCode;
    }

    public final String toString() {
        return "Release(key=" + this.key + ", value=" + this.value + ", rect=" + this.rect + ", at=" + this.timestamp + ", target=" + this.target + ", flight=" + this.flight + ')';
    }
}
