/*
 * Value type pairing an avatar key with a display name. Equality and hashing use both fields:
 * hashCode is the key hash times 31 plus the name hash, so equal avatars hash alike.
 */
package app.lobby;

public final class Avatar {
    public final String key;
    public final String name;

    public Avatar(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public final boolean equals(Object object) {
        // The same instance returns true at once; otherwise both key and name must match through
        // valuesEqual.
        if (this != object) {
            if (!(object instanceof Avatar)) {
                return false;
            }
            Avatar avatar = (Avatar) object;
            if (!GameUtils.valuesEqual(this.key, avatar.key)) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.name, avatar.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() + (this.key.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Avatar(key=" + this.key + ", name=" + this.name + ")";
    }
}
