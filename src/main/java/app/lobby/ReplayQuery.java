/*
 * A value object for a replay lookup made of an owner, a body, a club id and a generation stamp.
 * The generation comes from the default state's sessionEpoch at construction. Queries with
 * identical text built in different sessions are therefore unequal.
 */
package app.lobby;

public final class ReplayQuery {
  public final String owner;

  public final String body;

  public final String clubId;

  public final long generation;

  public ReplayQuery(String paramString1, String paramString2, String paramString3) {
    long generation = GameUtils.getDefaultState().sessionEpoch;
    GameUtils.checkParameterNotNull(paramString1, "owner");
    this.owner = paramString1;
    this.body = paramString2;
    this.clubId = paramString3;
    this.generation = generation;
  }

  @Override
  public final boolean equals(Object paramObject) {
    if (this == paramObject)
      return true;
    if (!(paramObject instanceof ReplayQuery))
      return false;
    if (!GameUtils.valuesEqual(this.owner, ((ReplayQuery)paramObject).owner))
      return false;
    if (!GameUtils.valuesEqual(this.body, ((ReplayQuery)paramObject).body))
      return false;
    if (!GameUtils.valuesEqual(this.clubId, ((ReplayQuery)paramObject).clubId))
      return false;
    return (this.generation == ((ReplayQuery)paramObject).generation);
  }

  @Override
  public final int hashCode() {
    // Owner is checked non-null at construction, so its hashCode is used directly. Body is mixed
    // in through HashMixer, and a null clubId contributes 0.
    int j = this.owner.hashCode();
    int m = HashMixer.mixString(this.body, j * 31, 31);
    String str = this.clubId;
    if (str == null) {
      j = 0;
    } else {
      j = str.hashCode();
    }
    return (m + j) * 31 + Long.hashCode(this.generation);
  }

  @Override
  public final String toString() {
    return "ReplayQuery(owner=" + this.owner + ", body=" + this.body + ", clubID=" + this.clubId + ", generation=" + this.generation + ")";
  }
}
