/*
 * Predicate that returns a Boolean telling whether a BombCard's order equals the id given at
 * construction.
 */
package app.lobby;

public final class MatchIdPredicate implements Transformer2 {
   public final int targetId;

   public MatchIdPredicate(int id) {
      super();
      this.targetId = id;
   }

   @Override
   public Object transform(Object item) {
      BombCard bombCard = (BombCard) item;
      GameUtils.checkParameterNotNull(bombCard, "it");
      return bombCard.order == this.targetId;
   }
}
