/*
 * Immutable record of one animated movement: a source rectangle, a start time, a duration, an arc
 * value and two flags, with value equality, hash and text form over all six fields.
 */
package app.lobby;

import android.graphics.RectF;

public final class Flight {
  public final RectF from;
  public final long started;
  public final float duration;
  public final float arc;
  public final boolean masked;
  public final boolean localBlend;

  public Flight(
      RectF from,
      long started,
      float duration,
      float arc,
      boolean masked,
      boolean localBlend) {
    this.from = from;
    this.started = started;
    this.duration = duration;
    this.arc = arc;
    this.masked = masked;
    this.localBlend = localBlend;
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Flight)) {
      return false;
    }
    Flight flight = (Flight) obj;
    if (!GameUtils.valuesEqual(this.from, flight.from)) {
      return false;
    }
    if (this.started != flight.started) {
      return false;
    }
    // Float.compare is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f, which
    // keeps equals consistent with a hash built from the float values.
    if (Float.compare(this.duration, flight.duration) != 0) {
      return false;
    }
    if (Float.compare(this.arc, flight.arc) != 0) {
      return false;
    }
    if (this.masked != flight.masked) {
      return false;
    }
    return this.localBlend == flight.localBlend;
  }

  public final int hashCode() {
    // Fields are folded in declaration order, each step using multiplier 31: from, started,
    // duration, arc, then masked; localBlend's Boolean hash is added last.
    int mixBoolean =
        CommonUtils.mixBoolean(
            CommonUtils.mixFloat(
                this.arc,
                CommonUtils.mixFloat(
                    this.duration, (Long.hashCode(this.started) + (this.from.hashCode() * 31)) * 31, 31),
                31),
            31,
            this.masked);
    return Boolean.hashCode(this.localBlend) + mixBoolean;
  }

  public final String toString() {
    return "Flight(from="
        + this.from
        + ", started="
        + this.started
        + ", duration="
        + this.duration
        + ", arc="
        + this.arc
        + ", masked="
        + this.masked
        + ", localBlend="
        + this.localBlend
        + ")";
  }
}
