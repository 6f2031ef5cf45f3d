package app.lobby;

/** Tells the player the chosen cards cannot beat the lead (or are no valid play). */
public final class InvalidPlayUpdater implements Transformer2 {
    public final BombPlay lead;
    public final int kind;

    public InvalidPlayUpdater(BombPlay lead, int kind) {
        this.lead = lead;
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        String text = this.lead == null ? "所选牌型不符合规则" : "所选牌型管不上上家";
        return MatchStateEdits.withMessage((XinhuaBombMatchState) value, text);
    }
}
