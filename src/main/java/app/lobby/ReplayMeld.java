/*
 * Immutable pair of a title and a card list, with equality, hash and text form over both.
 */
package app.lobby;

import java.util.List;

public final class ReplayMeld {
  public final String title;
  public final List cards;

  public ReplayMeld(String title, List cards) {
    // Only title is checked; cards is stored as the same list reference that was passed in.
    GameUtils.checkParameterNotNull(title, "title");
    this.title = title;
    this.cards = cards;
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ReplayMeld)) {
      return false;
    }
    ReplayMeld replayMeld = (ReplayMeld) obj;
    if (!GameUtils.valuesEqual(this.title, replayMeld.title)) {
      return false;
    }
    return GameUtils.valuesEqual(this.cards, replayMeld.cards);
  }

  public final int hashCode() {
    // The hash is the title hash times 31 plus the card list's hash, so two melds with the same
    // cards in a different order usually hash differently.
    return this.cards.hashCode() + (this.title.hashCode() * 31);
  }

  public final String toString() {
    return "ReplayMeld(title=" + this.title + ", cards=" + this.cards + ")";
  }
}
