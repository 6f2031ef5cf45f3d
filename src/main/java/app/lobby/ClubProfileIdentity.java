/*
 * Immutable value type for a club profile's id, name, avatar key and number. The constructor
 * rejects a null id, name or number but leaves the avatar key unchecked. The copy helpers build a
 * new instance from a source plus replacement values chosen by a bit mask. equals, hashCode and
 * toString cover all four fields.
 */
package app.lobby;

public final class ClubProfileIdentity {
    public final String avatarKey;
    public final String id;
    public final String name;
    public final String number;

    public ClubProfileIdentity(String id, String name, String avatarUri, String number) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(number, "number");
        this.id = id;
        this.name = name;
        this.avatarKey = avatarUri;
        this.number = number;
    }

    /**
     * Copy helper. Mask bit 2 keeps the source name and bit 4 keeps the source avatarKey. id and
     * number always come from the source. Unlike the constructor, this rejects a null avatarKey argument when bit 4 is clear.
     * For example, mask 6 gives an equal copy.
     */
    /** copy$default under the name the Java callers use. */
    public static ClubProfileIdentity copy(ClubProfileIdentity source, String name, String avatarKey, int mask) {
        return copy$default(source, name, avatarKey, mask);
    }

    /**
     * With mask 2, name "x" and avatarKey "a", the copy keeps the source name and takes "a". With
     * mask 0 both arguments are used, and a null avatarKey throws.
     */
    public static ClubProfileIdentity copy$default(ClubProfileIdentity source, String name, String avatarKey, int mask) {
        String id = source.id;
        String sourceName = source.name;
        if ((mask & 2) != 0) {
            name = sourceName;
        }
        String newAvatarKey = avatarKey;
        if ((mask & 4) != 0) {
            newAvatarKey = source.avatarKey;
        }
        String number = source.number;
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(name, "name");
        if ((mask & 4) == 0) {
            GameUtils.checkParameterNotNull(newAvatarKey, "avatarKey");
        }
        GameUtils.checkParameterNotNull(number, "number");
        return new ClubProfileIdentity(id, name, newAvatarKey, number);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClubProfileIdentity)) {
            return false;
        }
        ClubProfileIdentity stats = (ClubProfileIdentity) other;
        if (!GameUtils.valuesEqual(id, stats.id)) {
            return false;
        }
        if (!GameUtils.valuesEqual(name, stats.name)) {
            return false;
        }
        if (!GameUtils.valuesEqual(avatarKey, stats.avatarKey)) {
            return false;
        }
        return GameUtils.valuesEqual(number, stats.number);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with a multiplier of 31: the id's hash times 31, then name and
        // avatarKey mixed in through mixHash, and the number's hash added last.
        int iHashCode = id.hashCode() * 31;
        int iHashCode2 = CommonUtils.mixHash(name, iHashCode, 31);
        int iHashCode3 = CommonUtils.mixHash(avatarKey, iHashCode2, 31);
        return number.hashCode() + iHashCode3;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ClubProfileIdentity(id=");
        builder.append(id);
        builder.append(", name=");
        builder.append(name);
        builder.append(", avatarKey=");
        builder.append(avatarKey);
        builder.append(", number=");
        // Closes the text with the number and ")", after the fields in declaration-style order.
        return CommonUtils.finishString(builder, number, ")");
    }
}
