/*
 * Immutable card for a round settlement holding kind, rank, suit, a numeric value, an optional
 * image and a face-down flag. Kind, rank and suit must be non-null, and equality and hash cover
 * all six fields.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class RoundSettlementCard {
  public final String kind;
  public final String rank;
  public final String suit;
  public final int value;
  public final Bitmap image;
  public final boolean faceDown;

  /**
   * Bits of i choose defaults: 2 gives an empty rank, 4 an empty suit, 8 value 0 and 32 face up;
   * the image is always null from this constructor and kind is taken as given.
   */
  public RoundSettlementCard(String kind, String rank, String suit, int value, boolean faceDown, int i) {
    this(kind, (i & 2) != 0 ? "" : rank, (i & 4) != 0 ? "" : suit, (i & 8) != 0 ? 0 : value, null,
        (i & 32) != 0 ? false : faceDown);
  }

  public RoundSettlementCard(String kind, String rank, String suit, int value, Bitmap image, boolean faceDown) {
    CommonUtils2.checkParameterNotNull(kind, "kind");
    CommonUtils2.checkParameterNotNull(rank, "rank");
    CommonUtils2.checkParameterNotNull(suit, "suit");
    this.kind = kind;
    this.rank = rank;
    this.suit = suit;
    this.value = value;
    this.image = image;
    this.faceDown = faceDown;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof RoundSettlementCard))
      return false;
    RoundSettlementCard other = (RoundSettlementCard) obj;
    if (!CommonUtils2.valuesEqual(this.kind, other.kind))
      return false;
    if (!CommonUtils2.valuesEqual(this.rank, other.rank))
      return false;
    if (!CommonUtils2.valuesEqual(this.suit, other.suit))
      return false;
    if (this.value != other.value)
      return false;
    if (!CommonUtils2.valuesEqual(this.image, other.image))
      return false;
    return this.faceDown == other.faceDown;
  }

  @Override
  public final int hashCode() {
    int h = this.kind.hashCode() * 31;
    int h2 = CommonUtils.hashStep(this.rank, h, 31);
    int h3 = CommonUtils.hashStep(this.suit, h2, 31);
    int h4 = CommonUtils.hashStepInt(this.value, h3, 31);
    Bitmap bitmap = this.image;
    // A null image contributes 0; faceDown is added last without a further multiply.
    return Boolean.hashCode(this.faceDown) + ( ( h4
        + (bitmap != null ? bitmap.hashCode() : 0) ) * 31);
  }

  @Override
  public final String toString() {
    return "RoundSettlementCard(kind=" + this.kind + ", rank=" + this.rank + ", suit=" + this.suit + ", value="
        + this.value + ", image=" + this.image + ", faceDown=" + this.faceDown + ")";
  }
}
