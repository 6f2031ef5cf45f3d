/*
 * Immutable value for one tile, holding a key, an integer value, a zone name, a bounding RectF, a
 * trigger flag and an optional release Flight. Equality compares all six fields, with RectF
 * compared by its coordinates.
 */
package app.lobby;

import android.graphics.RectF;

public final class Tile {
    public final boolean trigger;
    public final String key;
    public final Flight releaseFlight;
    public final RectF rect;
    public final int value;
    public final String zone;

    /**
     * key and zone must be non-null, while rect and releaseFlight are not checked here.
     */
    public Tile(String key, int value, String zone, RectF rect, boolean trigger, Flight releaseFlight) {
        GameUtils.checkParameterNotNull(key, "key");
        GameUtils.checkParameterNotNull(zone, "zone");
        this.key = key;
        this.value = value;
        this.zone = zone;
        this.rect = rect;
        this.trigger = trigger;
        this.releaseFlight = releaseFlight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tile)) {
            return false;
        }
        Tile tile = (Tile) obj;
        return GameUtils.valuesEqual(this.key, tile.key) && this.value == tile.value && GameUtils.valuesEqual(this.zone, tile.zone) && GameUtils.valuesEqual(this.rect, tile.rect) && this.trigger == tile.trigger && GameUtils.valuesEqual(this.releaseFlight, tile.releaseFlight);
    }

    @Override
    public final int hashCode() {
        // Hashes the same six fields that equals compares. rect must be non-null here, while a
        // null releaseFlight adds 0.
        int hashCode = CommonUtils.hashBoolean((this.rect.hashCode() + CommonUtils.hashString(this.zone, CommonUtils.hashInt(this.value, this.key.hashCode() * 31, 31), 31)) * 31, 31, this.trigger);
        Flight flight = this.releaseFlight;
        return hashCode + (flight == null ? 0 : flight.hashCode());
    }

    @Override
    public final String toString() {
        return "Tile(key=" + this.key + ", value=" + this.value + ", zone=" + this.zone + ", rect=" + this.rect + ", trigger=" + this.trigger + ", releaseFlight=" + this.releaseFlight + ")";
    }
}
