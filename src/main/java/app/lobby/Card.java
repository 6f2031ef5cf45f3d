package app.lobby;

/**
 * A playing card of the run-fast table as the table view and the delayed play read it: its id
 * (also the code sent to the server in a play), its suit and rank, and the face drawn for it,
 * which is the suit face (symbol and red art). RunFastCard is the card the game deals.
 */
public class Card {

    public final String id;

    /** What a play sends for this card: the card id. */
    public final String code;

    public final CardFace suit;

    public final Rank rank;

    public final CardFace face;

    public Card(String id, CardFace suit, Rank rank) {
        this.id = id;
        this.code = id;
        this.suit = suit;
        this.rank = rank;
        this.face = suit;
    }
}
