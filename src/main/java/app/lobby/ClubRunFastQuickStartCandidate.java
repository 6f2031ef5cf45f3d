/*
 * Immutable record of one club room that quick start could join: its id, club, round count,
 * occupancy as count out of capacity, and the waiting and started flags. equals compares all seven
 * fields, hashCode folds the same fields in the same order, and toString prints them for logs.
 */
package app.lobby;

public final class ClubRunFastQuickStartCandidate {
   public final int clubId;
   public final int count;
   public final int capacity;
   public final String id;
   public final int rounds;
   public final boolean started;
   public final boolean waiting;

   /**
    * The parameter order differs from the field order: id, clubId, rounds, count, capacity,
    * waiting, started, so callers must pass waiting before started.
    */
   public ClubRunFastQuickStartCandidate(String id, int clubId, int rounds, int count, int capacity, boolean waiting, boolean started) {
      this.id = id;
      this.clubId = clubId;
      this.rounds = rounds;
      this.count = count;
      this.capacity = capacity;
      this.waiting = waiting;
      this.started = started;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ClubRunFastQuickStartCandidate)) {
         return false;
      } else {
         ClubRunFastQuickStartCandidate candidate = (ClubRunFastQuickStartCandidate)other;
         if(!GameUtils.valuesEqual(this.id, candidate.id)) {
            return false;
         } else if(this.clubId != candidate.clubId) {
            return false;
         } else if(this.rounds != candidate.rounds) {
            return false;
         } else if(this.count != candidate.count) {
            return false;
         } else if(this.capacity != candidate.capacity) {
            return false;
         } else if(this.waiting != candidate.waiting) {
            return false;
         } else {
            return this.started == candidate.started;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Fields are folded in the same order equals checks them, with 31 passed to each CommonUtils
      // helper, so objects that are equal get equal hashes.
      int hash = this.id.hashCode() * 31;
      int clubHash = CommonUtils.mixHash(this.clubId, hash, 31);
      int roundsHash = CommonUtils.mixHash(this.rounds, clubHash, 31);
      int countHash = CommonUtils.mixHash(this.count, roundsHash, 31);
      int waitingHash = CommonUtils.mixBooleanHash(CommonUtils.mixHash(this.capacity, countHash, 31), 31, this.waiting);
      // started is added last through Boolean.hashCode, which is 1231 for true and 1237 for false,
      // with no further multiply.
      return Boolean.hashCode(this.started) + waitingHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ClubRunFastQuickStartCandidate(id=");
      builder.append(this.id);
      // The label is spelled clubID although the field is clubId, so anything that reads these
      // strings must match that spelling.
      builder.append(", clubID=");
      builder.append(this.clubId);
      builder.append(", rounds=");
      builder.append(this.rounds);
      builder.append(", count=");
      builder.append(this.count);
      builder.append(", capacity=");
      builder.append(this.capacity);
      builder.append(", waiting=");
      builder.append(this.waiting);
      builder.append(", started=");
      builder.append(this.started);
      builder.append(")");
      return builder.toString();
   }
}
