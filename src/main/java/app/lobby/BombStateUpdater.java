/*
 * Turns a XinhuaBombMatchState into a copy with a new status message, chosen by the kind fixed at
 * construction. Kind 0 reports a rejected play: a not-a-valid-bomb message when play is null, and
 * a cannot-beat message otherwise. Any other kind highlights the cards of play and shows its
 * description as a hint.
 */
package app.lobby;

import java.util.LinkedHashSet;

public final class BombStateUpdater implements Transformer2 {
    public final int kind;
    public final BombPlay play;

    public BombStateUpdater(BombPlay bombPlay, int kind) {
        this.kind = kind;
        this.play = bombPlay;
    }

    @Override
    public final Object transform(Object obj) {
        XinhuaBombMatchState state = (XinhuaBombMatchState) obj;
        switch (this.kind) {
            case 0:
                return XinhuaBombMatchState.copy(state, null, null, null, null, null, null, 0, null, null, null, null,
                        this.play == null ? "这组牌不符合新化炸弹牌型" : "当前牌型压不过", 0, null, null, 0, null, null, null, 0, null,
                        null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2049, 63);
            default:
                // Non-zero kinds read play.cards and call play.describe(), so they need a non-null
                // play.
                BombPlay bombPlay = this.play;
                // LinkedHashSet keeps the card ids in the play's order and drops repeated ids.
                LinkedHashSet set = new LinkedHashSet<>();
                for (BombCard card : (Iterable<BombCard>) bombPlay.cards) {
                    set.add(card.cardId);
                }
                return XinhuaBombMatchState.copy(state, null, null, null, null, null, set, 0, null, null, null, null,
                        CommonUtils.concat("提示：", bombPlay.describe()), 0, null, null, 0, null, null, null, 0, null, null, null,
                        null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2081, 63);
        }
    }
}
