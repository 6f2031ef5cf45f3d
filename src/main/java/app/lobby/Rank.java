package app.lobby;

/**
 * The ranks of run-fast, lowest first: 3 up to King, then Ace, then Two, which beats every other
 * single rank. value is the rank's strength (3 to 15); label is its face text, code the text in card
 * ids and card art names.
 */
public enum Rank {
    THREE(3, "3"),
    FOUR(4, "4"),
    FIVE(5, "5"),
    SIX(6, "6"),
    SEVEN(7, "7"),
    EIGHT(8, "8"),
    NINE(9, "9"),
    TEN(10, "10"),
    JACK(11, "J"),
    QUEEN(12, "Q"),
    KING(13, "K"),
    ACE(14, "A"),
    TWO(15, "2");

    /** Every rank, lowest first. */
    public static final EnumList ALL = new EnumList(values());
    /** Every rank, lowest first, as the replay decoder and the swipe grouping iterate them. */
    public static final EntryList RANKS = new EntryList(values());
    public static final RankEntries entries = new RankEntries(values());

    public final int value;
    /** The rank's place in a run: consecutive ranks have consecutive orders (3 is 3, Ace 14). */
    public final int order;
    public final String label;
    public final String code;

    Rank(int value, String label) {
        this.value = value;
        this.order = value;
        this.label = label;
        this.code = label;
    }
}
