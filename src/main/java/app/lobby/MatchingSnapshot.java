/*
 * Holds one immutable matchmaking state: game, phase, player list, elapsed and confirmation
 * seconds, room id and reservation id. copy derives a new snapshot from an existing one under a
 * bit mask. equals, hashCode and toString all cover the same seven fields, so snapshots with equal
 * values compare equal and hash alike.
 */
package app.lobby;

import java.util.List;

public final class MatchingSnapshot {
   public final GameType2 game;
   public final MatchState phase;
   public final List players;
   public final int elapsedSeconds;
   public final int confirmationSeconds;
   public final String roomId;
   public final String reservationId;

   public MatchingSnapshot(GameType2 game, MatchState phase, List players, int elapsedSeconds, int confirmationSeconds, String roomId, String reservationId) {
      // Only game is checked here, so players may be null through this constructor, while copy
      // rejects a null player list.
      GameUtils.checkParameterNotNull(game, "game");
      this.game = game;
      this.phase = phase;
      this.players = players;
      this.elapsedSeconds = elapsedSeconds;
      this.confirmationSeconds = confirmationSeconds;
      this.roomId = roomId;
      this.reservationId = reservationId;
   }

   // Copies the snapshot with a new phase; bits of the mask keep the source's players, elapsed seconds,
   // confirmation seconds, room id and reservation id, the last three being reset otherwise
   public static MatchingSnapshot copy(MatchingSnapshot source, MatchState phase, List players, int elapsedSeconds, int mask) {
      GameType2 game = source.game;
      List newPlayers = (mask & 4) != 0 ? source.players : players;
      int newElapsed = (mask & 8) != 0 ? source.elapsedSeconds : elapsedSeconds;
      int newConfirmation = (mask & 0x10) != 0 ? source.confirmationSeconds : 0;
      String newRoomId = (mask & 0x20) != 0 ? source.roomId : null;
      String newReservationId = (mask & 0x40) != 0 ? source.reservationId : null;
      GameUtils.checkParameterNotNull(game, "game");
      GameUtils.checkParameterNotNull(newPlayers, "players");
      return new MatchingSnapshot(game, phase, newPlayers, newElapsed, newConfirmation, newRoomId, newReservationId);
   }

   @Override
   public final String toString() {
      // Yields MatchingSnapshot(game=..., ..., reservationId=...), with the last value and the
      // closing parenthesis added by appendAndClose.
      return DataClassSupport.appendAndClose(new StringBuilder("MatchingSnapshot(game=").append(this.game).append(", phase=").append(this.phase)
            .append(", players=").append(this.players).append(", elapsedSeconds=").append(this.elapsedSeconds).append(", confirmationSeconds=")
            .append(this.confirmationSeconds).append(", roomId=").append(this.roomId).append(", reservationId="), this.reservationId, ")");
   }

   @Override
   public final int hashCode() {
      // Uses a 31-multiplier chain over the fields in declaration order. A null id adds 0, but
      // phase must be non-null or this throws.
      int hash = this.game.hashCode() * 31;
      int withPlayers = DataClassSupport.mixHash((this.phase.hashCode() + hash) * 31, 31, this.players);
      int withElapsed = DataClassSupport.mixIntHash(this.elapsedSeconds, withPlayers, 31);
      int withConfirmation = DataClassSupport.mixIntHash(this.confirmationSeconds, withElapsed, 31);
      String roomId = this.roomId;
      int withRoom = (withConfirmation + (roomId == null ? 0 : roomId.hashCode())) * 31;
      String reservationId = this.reservationId;
      return withRoom + (reservationId != null ? reservationId.hashCode() : 0);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MatchingSnapshot)) {
         return false;
      } else {
         MatchingSnapshot snapshot = (MatchingSnapshot) other;
         // game and phase are compared by identity; the other reference fields go through
         // GameUtils.valuesEqual.
         if (this.game != snapshot.game) {
            return false;
         } else if (this.phase != snapshot.phase) {
            return false;
         } else if (!GameUtils.valuesEqual(this.players, snapshot.players)) {
            return false;
         } else if (this.elapsedSeconds != snapshot.elapsedSeconds) {
            return false;
         } else if (this.confirmationSeconds != snapshot.confirmationSeconds) {
            return false;
         } else if (!GameUtils.valuesEqual(this.roomId, snapshot.roomId)) {
            return false;
         } else {
            return GameUtils.valuesEqual(this.reservationId, snapshot.reservationId);
         }
      }
   }
}
