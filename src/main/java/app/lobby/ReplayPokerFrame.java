/*
 * Immutable snapshot of one replay step: run-fast hands and play, bomb hands and play, the actor
 * index, the play time and an artwork map. Hand lists and artwork must be non-null while either
 * play may be null, and equality, hash and text form cover all seven fields.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ReplayPokerFrame {
  public final List runHands;
  public final RunFastPlayPattern runPlay;
  public final List bombHands;
  public final BombPlay bombPlay;
  public final int actor;
  public final double playTime;
  public final Map artwork;

  /**
   * Bits of i choose defaults: 1 gives empty run hands, 2 no run play, 4 empty bomb hands and 8 no
   * bomb play; artwork is always the empty map from this constructor.
   */
  public ReplayPokerFrame(ArrayList runHands, RunFastPlayPattern runPlay,
      ArrayList bombHands,
      BombPlay bombPlay, int actor, double playTime, int i) {
    this(
        (i & 1) != 0 ? EmptyList.INSTANCE : runHands,
        (i & 2) != 0 ? null : runPlay,
        (i & 4) != 0 ? EmptyList.INSTANCE : bombHands,
        (i & 8) != 0 ? null : bombPlay,
        actor, playTime,
        EmptyMap.INSTANCE);
  }

  public ReplayPokerFrame(List runHands, RunFastPlayPattern runPlay, List bombHands,
      BombPlay bombPlay,
      int actor, double playTime, Map artwork) {
    CommonUtils2.checkParameterNotNull(runHands, "runHands");
    CommonUtils2.checkParameterNotNull(bombHands, "bombHands");
    CommonUtils2.checkParameterNotNull(artwork, "artwork");
    this.runHands = runHands;
    this.runPlay = runPlay;
    this.bombHands = bombHands;
    this.bombPlay = bombPlay;
    this.actor = actor;
    this.playTime = playTime;
    this.artwork = artwork;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof ReplayPokerFrame))
      return false;
    ReplayPokerFrame other = (ReplayPokerFrame) obj;
    if (!CommonUtils2.valuesEqual(this.runHands, other.runHands))
      return false;
    if (!CommonUtils2.valuesEqual(this.runPlay, other.runPlay))
      return false;
    if (!CommonUtils2.valuesEqual(this.bombHands, other.bombHands))
      return false;
    if (!CommonUtils2.valuesEqual(this.bombPlay, other.bombPlay))
      return false;
    if (this.actor != other.actor)
      return false;
    // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, keeping equals
    // consistent with Double.hashCode.
    if (Double.compare(this.playTime, other.playTime) != 0)
      return false;
    return CommonUtils2.valuesEqual(this.artwork, other.artwork);
  }

  @Override
  public final int hashCode() {
    int h = this.runHands.hashCode() * 31;
    RunFastPlayPattern runPlay = this.runPlay;
    // A null play contributes 0 to the running hash.
    int h2 = HashMixer.mixObject((h + (runPlay != null ? runPlay.hashCode() : 0)) * 31, 31, this.bombHands);
    BombPlay bombPlay = this.bombPlay;
    int h3 = (h2 + (bombPlay != null ? bombPlay.hashCode() : 0)) * 31;
    int h4 = CommonUtils.hashInt(this.actor, h3, 31);
    int h5 = (Double.hashCode(this.playTime) + h4) * 31;
    return this.artwork.hashCode() + h5;
  }

  @Override
  public final String toString() {
    return "ReplayPokerFrame(runHands=" + this.runHands + ", runPlay=" + this.runPlay + ", bombHands=" + this.bombHands
        + ", bombPlay=" + this.bombPlay + ", actor=" + this.actor + ", playTime=" + this.playTime + ", artwork="
        + this.artwork + ")";
  }
}
