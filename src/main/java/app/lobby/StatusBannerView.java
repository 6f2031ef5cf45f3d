/*
 * Draws one of three settlement title banners for a game board, chosen by mode: a return-to-lobby
 * title, a quick-start or joining title, or the round's primary title. Drawing uses a 360 by 90
 * design space scaled to the view size. In modes 0 and 2, the board's word ledger check decides
 * between the board's own title drawing and the art set's settlement drawer; mode 1 always uses
 * the drawer.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public final class StatusBannerView extends View {
    public final int mode;
    public final GameBoardView model;

    public StatusBannerView(Context context, GameBoardView gameBoardView, int mode) {
        super(context);
        this.mode = mode;
        this.model = gameBoardView;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                GameUtils.checkParameterNotNull(canvas, "c");
                canvas.save();
                // The scale maps design coordinates to pixels. A 720x180 view gives factors of 2
                // and 2, so the point (180,45) lands at (360,90). save and restore keep this scale
                // from leaking into later drawing.
                canvas.scale(((float) getWidth()) / 360.0f, ((float) getHeight()) / 90.0f);
                GameBoardView gameBoardView = this.model;
                if (GameBoardView.wordLedgerOf(gameBoardView)) {
                    RoundSettlementData state = gameBoardView.roomState;
                    // Uses the room state's returnTitle when present, and otherwise the default
                    // lobby label; a null room state also falls back to the default.
                    GameBoardView.drawTitle(gameBoardView, canvas, (state == null || state.returnTitle == null) ? "返回大厅" : state.returnTitle, false);
                } else {
                    SettlementDrawer drawer = GameBoardView.artOf(gameBoardView).settlementDrawer;
                    RoundSettlementData state = gameBoardView.roomState;
                    String title = (state == null || state.returnTitle == null) ? "返回大厅" : state.returnTitle;
                    boolean pokerSilkSkin = GameBoardView.pokerSilkSkinOf(gameBoardView);
                    // Aspect ratio of width over height, with height clamped to at least 1 so a
                    // zero-height view never divides by zero. A 360x90 view gives 4.
                    float width = ((float) getWidth()) / ((float) (getHeight() < 1 ? 1 : getHeight()));
                    drawer.drawTitle(canvas, title, pokerSilkSkin, width);
                }
                canvas.restore();
                return;
            case 1:
                GameUtils.checkParameterNotNull(canvas, "c");
                canvas.save();
                canvas.scale(((float) getWidth()) / 360.0f, ((float) getHeight()) / 90.0f);
                GameBoardView joinBoard = this.model;
                SettlementDrawer drawer = GameBoardView.artOf(joinBoard).settlementDrawer;
                // While autoPlay is on, the joining label replaces the quick-start title.
                String quickStartTitle = joinBoard.autoPlay ? "正在加入" : GameBoardView.quickStartTitleOf(joinBoard);
                boolean joinSilkSkin = GameBoardView.pokerSilkSkinOf(joinBoard);
                float joinRatio = ((float) getWidth()) / ((float) (getHeight() < 1 ? 1 : getHeight()));
                drawer.drawTitle(canvas, quickStartTitle, joinSilkSkin, joinRatio);
                canvas.restore();
                return;
            default:
                GameUtils.checkParameterNotNull(canvas, "c");
                GameBoardView board = this.model;
                // Mode 2 draws nothing until a room state exists.
                if (board.roomState == null) {
                    return;
                }
                // Jade summary boards draw a card background over the full pixel size without the
                // design-space scale, so no save or restore is needed on this path.
                if (GameBoardView.hasJadeSummary(board)) {
                    GameBoardView.drawCardBackground(board, canvas, getWidth(), getHeight());
                    return;
                } else {
                    canvas.save();
                    canvas.scale(((float) getWidth()) / 360.0f, ((float) getHeight()) / 90.0f);
                    if (GameBoardView.wordLedgerOf(board)) {
                        GameBoardView.drawTitle(board, canvas, GameBoardView.primaryTitleOf(board), true);
                        canvas.restore();
                        return;
                    } else {
                        SettlementDrawer titleDrawer = GameBoardView.artOf(board).settlementDrawer;
                        String primaryTitle = GameBoardView.primaryTitleOf(board);
                        boolean silkSkin = GameBoardView.pokerSilkSkinOf(board);
                        float ratio = ((float) getWidth()) / ((float) (getHeight() < 1 ? 1 : getHeight()));
                        // Fall back to plain text when no title artwork could be drawn.
                        if (!titleDrawer.drawTitle(canvas, primaryTitle, silkSkin, ratio)) {
                            // The fallback text is placed at (180,45), the center of the 360 by 90
                            // design space, in a brown color, with the remaining layout arguments
                            // passed as given.
                            GameBoardView.drawText(board, canvas, GameBoardView.primaryTitleOf(board), 180.0f, 45.0f, 38.0f, 600, Color.rgb(113, 59, 19), false, 280.0f, null, true, 1664);
                        }
                        canvas.restore();
                        return;
                    }
                }
        }

    }
}
