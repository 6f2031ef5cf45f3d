/*
 * Turns a RoundSettlementPlayer into text for a GameBoardView, with the mode choosing the format.
 */
package app.lobby;

// 角色：结算文字格式化
public final class SettlementFormatter implements Transformer2 {

    public final int mode;
    public final GameBoardView game;

    public SettlementFormatter(GameBoardView gameBoardView, int i) {
        this.mode = i;
        this.game = gameBoardView;
    }


    @Override
    public final Object transform(Object obj) {
        switch (mode) {
            case 0:
                // Mode 0 hands the whole job to GameBoardView.describePlayerResult.
                return GameBoardView.describePlayerResult(this.game, (RoundSettlementPlayer) obj);
            default:
                RoundSettlementPlayer roundSettlementPlayer = (RoundSettlementPlayer) obj;
                GameUtils.checkParameterNotNull(roundSettlementPlayer, "it");
                String strFormatOutcome = this.game.formatOutcome(roundSettlementPlayer);
                Object objValueOf = roundSettlementPlayer.totalDisplay;
                // Score text falls back from totalDisplay to total, and then to 未结算 (unsettled)
                // when both are null.
                if (objValueOf == null && (objValueOf = roundSettlementPlayer.total) == null) {
                    objValueOf = "未结算";
                }
                StringBuilder sb = new StringBuilder();
                sb.append(roundSettlementPlayer.name);
                sb.append("，");
                sb.append(strFormatOutcome);
                sb.append(objValueOf);
                sb.append("，");
                sb.append(roundSettlementPlayer.remainingTitle);
                // The result reads name，outcome followed by score，then remainingTitle, the
                // remaining count and 张, with no spaces between the parts.
                return CommonUtils.appendIntAndClose(sb, roundSettlementPlayer.remaining, "张");
        }
    }

}
