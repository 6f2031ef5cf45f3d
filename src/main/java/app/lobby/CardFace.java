package app.lobby;

/**
 * A card face as the table draws it: the art kind, the suit symbol, the rank text and whether the
 * face is the red variant. The four run-fast suits are faces too (SPADE ... DIAMOND, with no rank),
 * so a RunFastCard's suit can be drawn and compared like any other face. The suit constants are
 * single instances: callers compare them with ==, and ordinal() gives their order in ALL.
 */
public final class CardFace {

    public static final CardFace SPADE = new CardFace(0, "\u2660", "S", false);
    public static final CardFace HEART = new CardFace(1, "\u2665", "H", true);
    public static final CardFace CLUB = new CardFace(2, "\u2663", "C", false);
    public static final CardFace DIAMOND = new CardFace(3, "\u2666", "D", true);

    /** The four suits in deal order: spade, heart, club, diamond. */
    public static final EntryList SUITS = new EntryList(new Object[]{SPADE, HEART, CLUB, DIAMOND});
    public static final EntryList ALL = SUITS;

    /** The art set, "poker" for the playing cards. */
    public final String kind;
    /** The suit symbol, one of the four the card renderer knows. */
    public final String suit;
    /** The rank text, null for a suit constant. */
    public final String rank;
    public final int count;
    /** Whether the red art is drawn. */
    public final boolean variant;
    public final boolean red;
    /** The suit symbol as shown after the rank in a card label ("10♠"). */
    public final String symbol;
    /** The text that names the suit in replay labels: the symbol. */
    public final String code;
    /** The text before the "-" in a card id: the symbol, as the deal writes ids. */
    public final String letter;
    private final int ordinal;

    private CardFace(int ordinal, String symbol, String name, boolean red) {
        this.ordinal = ordinal;
        this.kind = "poker";
        this.suit = symbol;
        this.rank = null;
        this.count = 0;
        this.variant = red;
        this.red = red;
        this.symbol = symbol;
        this.code = symbol;
        this.letter = symbol;
        this.name = name;
    }

    /**
     * A face of a settlement card row. Bits 8, 16 and 32 of mask give count, variant and the
     * spare last argument their defaults: no count, and the red art for hearts and diamonds.
     */
    public CardFace(String kind, String suit, String rank, int count, boolean variant, int mask) {
        this.kind = kind;
        this.suit = suit;
        this.rank = rank;
        this.count = (mask & 8) != 0 ? 0 : count;
        boolean red = "\u2665".equals(suit) || "\u2666".equals(suit);
        this.variant = (mask & 16) != 0 ? red : variant;
        this.red = this.variant;
        this.symbol = suit;
        this.code = suit;
        this.letter = suit;
        this.ordinal = -1;
        this.name = null;
    }

    private final String name;

    /** The suit's place in ALL; -1 for a settlement face. */
    public int ordinal() {
        return this.ordinal;
    }

    @Override
    public String toString() {
        if (this.name != null) {
            return this.name;
        }
        return "CardFace(kind=" + this.kind + ", suit=" + this.suit + ", rank=" + this.rank + ", count=" + this.count + ", variant=" + this.variant + ")";
    }
}
