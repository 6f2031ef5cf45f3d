package app.lobby;

/**
 * The voice cue of one Xinhua Bomb play, named the way the live table names it (DispatchCallback):
 * singles and pairs carry their rank ("single_5"), chains and triples a fixed name, star bombs
 * their star count ("bomb_4"). effect is the optional full-screen effect, kept only on request;
 * replays ask for the voice alone.
 */
public final class BombVoice {
    public final long sequence;
    public final String label;
    public final String effect;
    public final boolean lastOne;

    public BombVoice(long sequence, String label, String effect, boolean lastOne) {
        this.sequence = sequence;
        this.label = label;
        this.effect = effect;
        this.lastOne = lastOne;
    }

    // cardCount is the player's hand size after the play; one card left adds the "last_one" cue.
    public static BombVoice describe(long sequence, BombPlay play, int cardCount, boolean withEffect) {
        AbstractMarker type = play.type;
        int rank = play.rank;
        String label;
        String effect = null;
        if (type.equals(SingleType.INSTANCE)) {
            label = "single_" + rank;
        } else if (type.equals(PairType.INSTANCE)) {
            label = "pair_" + rank;
        } else if (type instanceof PairRun) {
            label = "pair_chain";
            effect = "fun_chain";
        } else if (type instanceof SingleChain) {
            label = "straight";
        } else if (type instanceof TripleChain) {
            if (((TripleChain) type).length == 1) {
                label = "triple";
            } else {
                label = "plane";
                effect = "fun_plane";
            }
        } else if (type instanceof BombStars) {
            label = "bomb_" + ((BombStars) type).stars;
            effect = "fun_bomb";
        } else {
            throw new UnhandledCaseException();
        }
        return new BombVoice(sequence, label, withEffect ? effect : null, cardCount == 1);
    }
}
