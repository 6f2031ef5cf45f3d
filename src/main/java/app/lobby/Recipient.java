/*
 * Immutable value holding a player index, name, id, an optional avatar bitmap, and two points
 * named target and sender, with value-based equals, hashCode and toString. name and id are checked
 * non-null at construction; the other references may be null.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.PointF;

public final class Recipient {
    public final int player;
    public final String name;
    public final String id;
    public final Bitmap avatar;
    public final PointF target;
    public final PointF sender;

    public Recipient(int player,
                     Bitmap avatar,
                     PointF target,
                     PointF sender,
                     String name,
                     String id) {
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(id, "id");
        this.player = player;
        this.name = name;
        this.id = id;
        this.avatar = avatar;
        this.target = target;
        this.sender = sender;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Recipient)) return false;
        Recipient that = (Recipient) other;
        if (this.player != that.player) return false;
        // The reference fields go through valuesEqual, so two nulls count as equal.
        if (!GameUtils.valuesEqual(this.name, that.name)) return false;
        if (!GameUtils.valuesEqual(this.id, that.id)) return false;
        if (!GameUtils.valuesEqual(this.avatar, that.avatar)) return false;
        if (!GameUtils.valuesEqual(this.target, that.target)) return false;
        if (!GameUtils.valuesEqual(this.sender, that.sender)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the same six fields that equals compares. Null references
        // contribute 0, so equal objects still get equal hashes.
        int result = Integer.hashCode(player);
        result = result * 31 + name.hashCode();
        result = result * 31 + id.hashCode();
        result = result * 31 + (avatar == null ? 0 : avatar.hashCode());
        result = result * 31 + (target == null ? 0 : target.hashCode());
        result = result * 31 + (sender == null ? 0 : sender.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Recipient(player=" + player
                + ", name=" + name
                + ", id=" + id
                + ", avatar=" + avatar
                + ", target=" + target
                + ", sender=" + sender + ")";
    }
}
