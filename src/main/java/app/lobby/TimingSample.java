/*
 * Value holding two long values, started and finished, and an optional millisecond count, with
 * equality and hashing over all three.
 */
package app.lobby;

public final class TimingSample {

    public final long started;
    public final long finished;
    public final Integer milliseconds;

    public TimingSample(long started, long finished, Integer milliseconds) {
        this.started = started;
        this.finished = finished;
        this.milliseconds = milliseconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TimingSample)) return false;
        TimingSample sample = (TimingSample) other;
        if (started != sample.started) return false;
        if (finished != sample.finished) return false;
        // milliseconds may be null, so it goes through valuesEqual instead of a direct equals
        // call.
        return GameUtils.valuesEqual(milliseconds, sample.milliseconds);
    }
    @Override
    public final int hashCode() {
        int h = Long.hashCode(started);
        h = h * 31 + Long.hashCode(finished);
        h = h * 31;
        Integer ms = milliseconds;
        // A null milliseconds contributes 0, so samples without a count still hash. Otherwise the
        // steps follow the field order of equals.
        return h + (ms == null ? 0 : ms.hashCode());
    }
    @Override
    public final String toString() {
        return "Sample(started=" + started + ", finished=" + finished + ", milliseconds=" + milliseconds + ")";
    }
}
