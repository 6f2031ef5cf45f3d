/*
 * Immutable value for one finished round: winner and loser seats, cards left on each side, score,
 * bomb count, score change and a spring flag. equals, hashCode and toString all cover the same
 * eight fields.
 */
package app.lobby;

public final class RoundResult {
   public final Seat2 winner;
   public final Seat2 loser;
   public final int humanCardsRemaining;
   public final int opponentCardsRemaining;
   public final int score;
   public final int bombCount;
   public final int scoreDelta;
   public final boolean isSpring;

   public RoundResult(Seat2 winner, Seat2 loser, int humanCardsRemaining, int opponentCardsRemaining, int score, int bombCount, int scoreDelta, boolean isSpring) {
      super();
      // Winner and loser must be non-null, and the other fields are stored as given with no range
      // checks.
      GameUtils.checkParameterNotNull(winner, "winner");
      GameUtils.checkParameterNotNull(loser, "loser");
      this.winner = winner;
      this.loser = loser;
      this.humanCardsRemaining = humanCardsRemaining;
      this.opponentCardsRemaining = opponentCardsRemaining;
      this.score = score;
      this.bombCount = bombCount;
      this.scoreDelta = scoreDelta;
      this.isSpring = isSpring;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RoundResult)) {
         return false;
      } else {
         RoundResult that = (RoundResult)other;
         // Seats are compared by reference, so equality needs the very same Seat2 instances, not
         // merely equal ones.
         if (this.winner != that.winner) {
            return false;
         } else if (this.loser != that.loser) {
            return false;
         } else if (this.humanCardsRemaining != that.humanCardsRemaining) {
            return false;
         } else if (this.opponentCardsRemaining != that.opponentCardsRemaining) {
            return false;
         } else if (this.score != that.score) {
            return false;
         } else if (this.bombCount != that.bombCount) {
            return false;
         } else if (this.scoreDelta != that.scoreDelta) {
            return false;
         } else {
            return this.isSpring == that.isSpring;
         }
      }
   }

   public final int hashCode() {
      // Starts from (winner hash * 31 + loser hash) * 31 and folds in the int fields in
      // declaration order through hashInt with 31. The spring flag's hash is added last.
      return Boolean.hashCode(this.isSpring) + StringUtils.hashInt(this.scoreDelta, StringUtils.hashInt(this.bombCount, StringUtils.hashInt(this.score, StringUtils.hashInt(this.opponentCardsRemaining, StringUtils.hashInt(this.humanCardsRemaining, (this.winner.hashCode() * 31 + this.loser.hashCode()) * 31, 31), 31), 31), 31), 31);
   }

   public final String toString() {
      // The label reads RunFastRoundResult, not the class name.
      return "RunFastRoundResult(winner=" + this.winner + ", loser=" + this.loser + ", humanCardsRemaining=" + this.humanCardsRemaining + ", opponentCardsRemaining=" + this.opponentCardsRemaining + ", score=" + this.score + ", bombCount=" + this.bombCount + ", scoreDelta=" + this.scoreDelta + ", isSpring=" + this.isSpring + ")";
   }
}
