/*
 * Immutable record of one event: its id, the actor's id, a message and a creation time, with value
 * equality over all four fields.
 */
package app.lobby;

public final class Event {
    public final String id;
    public final String actorId;
    public final String message;
    public final long createdAt;

    /**
     * The constructor takes createdAt first, ahead of the string fields.
     */
    public Event(long createdAt, String id, String actorId, String message) {
        this.id = id;
        this.actorId = actorId;
        this.message = message;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;
        Event other = (Event) o;
        if (!GameUtils.valuesEqual(this.id, other.id)) return false;
        if (!GameUtils.valuesEqual(this.actorId, other.actorId)) return false;
        if (!GameUtils.valuesEqual(this.message, other.message)) return false;
        return this.createdAt == other.createdAt;
    }

    @Override
    public final int hashCode() {
        // The hash folds id, actorId and message with factor 31 and adds the timestamp's hash
        // last; id is dereferenced directly, so hashCode needs a non-null id while equals accepts
        // null through valuesEqual.
        int result = this.id.hashCode() * 31;
        result = CommonUtils.combineStringHash(this.actorId, result, 31);
        result = CommonUtils.combineStringHash(this.message, result, 31);
        return Long.hashCode(this.createdAt) + result;
    }

    @Override
    public final String toString() {
        return "Event(id=" + this.id + ", actorID=" + this.actorId + ", message=" + this.message + ", createdAt=" + this.createdAt + ")";
    }
}
