package app.lobby;

/** Accepts the cards of one rank order (BombCard.order). */
public final class RankFilter implements Transformer2 {
    public final int order;

    public RankFilter(int order) {
        this.order = order;
    }

    @Override
    public Object transform(Object card) {
        return ((BombCard) card).order == this.order;
    }
}
