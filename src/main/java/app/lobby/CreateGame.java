/*
 * Lobby action asking to create a game of one GameType. Equality compares game by reference, and
 * the hash is the game's own hash, which requires a non-null game.
 */
package app.lobby;

 public final class CreateGame implements LobbyAction {
   public final GameType game;
   
   public CreateGame(GameType game) {
      this.game = game;
   }
   
   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof CreateGame)) {
         return false;
      } else {
         CreateGame other2 = (CreateGame)other;
         return (GameType)this.game == (GameType)other2.game;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.game.hashCode();
   }
   
   @Override
   public final String toString() {
      return "Create(game=" + this.game + ")";
   }
}
