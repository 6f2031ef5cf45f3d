package app.lobby;

/**
 * The kinds of open group in word cards. Declaration order is used by ordinal: HandScorer.scoreMeld
 * scores by it (chi through its own sets, peng 1/3, wei 3/6, ti 9/12, pao 6/9 for small/big cards)
 * and MahjongTable announces ordinals 2, 3 and 4 as wei, ti and pao.
 */
public enum MeldKind {
    CHI("\u5403"),
    PENG("\u78b0"),
    WEI("\u504e"),
    TI("\u63d0"),
    PAO("\u8dd1");

    // The character shown for the group: 吃, 碰, 偎, 提, 跑.
    public final String symbol;

    MeldKind(String symbol) {
        this.symbol = symbol;
    }
}
