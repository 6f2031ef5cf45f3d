package app.lobby;

import java.util.Collection;

/**
 * Two steps of the local Xinhua Bomb engine. Kind 22 (played card ids): accepts the cards that
 * were played, to remove them from the hand. Kind 24 (next seat): gives the turn to that seat.
 */
public final class CapturedLambda implements Transformer2 {
    public final int kind;
    public final Object captured;

    public CapturedLambda(int kind, Collection playedIds) {
        this.kind = kind;
        this.captured = playedIds;
    }

    public CapturedLambda(int kind, IntHolder next) {
        this.kind = kind;
        this.captured = next;
    }

    @Override
    public Object transform(Object value) {
        if (this.kind == 22) {
            return ((Collection) this.captured).contains(((BombCard) value).cardId);
        }
        return MatchStateEdits.withCurrentPlayer((XinhuaBombMatchState) value, ((IntHolder) this.captured).value);
    }
}
