package app.lobby;

import java.util.Map;

/**
 * Sort keys of the Xinhua Bomb hand reveal. 25: a bomb by its size, then rank; 26: a group of
 * cards by its order (the map key); 27: a card by its order; 28: a card by its id.
 */
public final class SelectorLambda implements Transformer2 {
    public final int kind;

    public SelectorLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        switch (this.kind) {
            case 25: {
                BombPlay bomb = (BombPlay) value;
                return bomb.cards.size() * 100 + bomb.rank;
            }
            case 26:
                return (Comparable) ((Map.Entry) value).getKey();
            case 27:
                return ((BombCard) value).order;
            default:
                return ((BombCard) value).cardId;
        }
    }
}
