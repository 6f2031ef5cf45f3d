package app.lobby;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of cards in a round settlement.
 */
public final class SettlementGroup {

  /** The title of the group. */
  public final String title;

  /** The cards in the group. */
  public final List cards;

  /**
   * A titled group of cards in a round settlement.
   *
   * @param title The title of the group.
   * @param cards The cards in the group.
   */
  public SettlementGroup(String title, List cards) {
    // Both checks guarantee that hashCode never dereferences null.
    GameUtils.checkParameterNotNull(title, "title");
    GameUtils.checkParameterNotNull(cards, "cards");
    this.title = title;
    // The list reference is stored as given, so later changes to the caller's list change equality
    // and the hash of this group.
    this.cards = cards;
  }

  /**
   * A group of cards with an empty title.
   *
   * @param cards The cards in the group.
   */
  public SettlementGroup(List cards) {
    // Groups built this way compare equal to groups explicitly titled "" with equal cards.
    this("", cards);
  }

  /** Returns a group with the title of {@code group} and the given cards. */
  public static SettlementGroup copyWithCards(SettlementGroup group, ArrayList cards) {
    // The title is checked again even though the constructor already rejects null, so a null title
    // fails here first.
    String title = group.title;
    GameUtils.checkParameterNotNull(title, "title");
    return new SettlementGroup(title, cards);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SettlementGroup)) {
      return false;
    }
    SettlementGroup other = (SettlementGroup) o;
    if (!GameUtils.valuesEqual(this.title, other.title)) {
      return false;
    }
    if (!GameUtils.valuesEqual(this.cards, other.cards)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int i = (this.title).hashCode();
    i = (31 * i) + (this.cards).hashCode();
    return i;
  }

  @Override
  public final String toString() {
    return "RoundSettlementGroup(title=" + this.title + ", cards=" + this.cards + ")";
  }
}
