/*
 * A value object wrapping one non-null Seat, returned by getRenderer. Equality is by reference
 * identity, and the hash comes from the Seat.
 */
package app.lobby;

/**
 * WallDraw：携带 owner 的值对象，按 owner 的引用判等。
 */
public final class WallDraw extends GameUtils {
  public final Seat owner;

  /**
   * @param owner 所属对象，不可为空
   */
  public WallDraw(Seat owner) {
    GameUtils.checkParameterNotNull(owner, "owner");
    this.owner = owner;
  }

  @Override
  public Seat getRenderer() {
    return owner;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof WallDraw)) return false;
    final WallDraw that = (WallDraw) other;
    return owner == that.owner;
  }

  @Override
  public int hashCode() {
    // Identical owners always share a hash, so equality by reference stays consistent with
    // hashCode.
    return owner.hashCode();
  }

  @Override
  public String toString() {
    return "WallDraw(owner=" + owner + ")";
  }
}
