/*
 * Immutable value naming a club by id, display name and avatar key. The constructor rejects null
 * for each of the three, and equality, hash and text form all cover the same fields, so instances
 * built from equal strings can stand in for each other, for example as map keys.
 */
package app.lobby;

public final class ClubIdentity {
  public final String clubId;
  public final String clubName;
  public final String avatarKey;

  public ClubIdentity(String id, String name, String avatarKey) {
    CommonUtils2.checkParameterNotNull(id, "id");
    CommonUtils2.checkParameterNotNull(name, "name");
    CommonUtils2.checkParameterNotNull(avatarKey, "avatarKey");
    this.clubId = id;
    this.clubName = name;
    this.avatarKey = avatarKey;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ClubIdentity))
      return false;
    ClubIdentity other = (ClubIdentity) obj;
    if (!CommonUtils2.valuesEqual(this.clubId, other.clubId))
      return false;
    if (!CommonUtils2.valuesEqual(this.clubName, other.clubName))
      return false;
    return CommonUtils2.valuesEqual(this.avatarKey, other.avatarKey);
  }

  @Override
  public final int hashCode() {
    return this.avatarKey.hashCode() + CommonUtils.hashStep(this.clubName,
        this.clubId.hashCode() * 31, 31);
  }

  @Override
  public final String toString() {
    return CommonUtils.appendField(new StringBuilder("RecordsClubIdentity(id=").append(this.clubId).append(", name=")
        .append(this.clubName)
        .append(", avatarKey="),
        this.avatarKey, ")");
  }
}
