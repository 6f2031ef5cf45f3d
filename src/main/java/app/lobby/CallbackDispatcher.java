/*
 * Two-argument callback on a GameBoardView2 whose branch is chosen by variant. Variant 0 sends a
 * gift message built from an index and a value. Variant 1 fits a layout around one of two fixed
 * board points. Any other variant sends chat text or shows it locally. Every branch returns
 * UnitObject.INSTANCE.
 */
package app.lobby;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public final class CallbackDispatcher implements LayoutAction {
    public final int variant;
    public final GameBoardView2 board;

    @Override
    public final Object combine(Object first, Object second) {
        UnitObject unit = UnitObject.INSTANCE;
        GameBoardView2 gameBoardView2 = this.board;
        switch (this.variant) {
            case 0: {
                int index = ((Integer) first).intValue();
                int value = ((Integer) second).intValue();
                List list = GiftCodec.giftWords;
                // The index plus the board's focusIndex, taken modulo 2, gives the first argument.
                // For example, index 1 with focusIndex 0 gives 1, and with focusIndex 1 gives 0. A
                // null gift string means nothing is sent.
                String formatGift = GiftCodec.formatGift((index + gameBoardView2.focusIndex) % 2, value);
                if (formatGift != null) {
                    ChatChannel chatChannel = gameBoardView2.chatChannel;
                    if (chatChannel != null) {
                        chatChannel.sendChat(formatGift);
                    }
                }
                return unit;
            }
            case 1: {
                int side = ((Integer) first).intValue();
                SafeAreaLayout safeAreaLayout = (SafeAreaLayout) second;
                GameUtils.checkParameterNotNull(safeAreaLayout, "layout");
                // Both points share x 130. Side 0 takes y 666 and any other side takes y 145, and
                // the point is converted to screen coordinates.
                PointF screenPoint = gameBoardView2.toScreenPoint(130.0f, side == 0 ? 666.0f : 145.0f);
                // Half the side of the square around the point; with scale2 at 1.5 this is 69, so
                // the rect spans 138 px each way.
                float f = 46.0f * gameBoardView2.scale2;
                SafeAreaLayout.fitLayout(safeAreaLayout, gameBoardView2, new RectF(screenPoint.x - f, screenPoint.y - f, screenPoint.x + f, screenPoint.y + f));
                return unit;
            }
            default: {
                String text = (String) first;
                // The number is used only when the text goes to the local bubble; it is ignored
                // when a chat channel exists.
                double doubleValue = ((Double) second).doubleValue();
                GameUtils.checkParameterNotNull(text, "text");
                // Read-only boards drop the text entirely, whether or not a channel exists.
                if (!gameBoardView2.readOnly) {
                    ChatChannel chatChannel = gameBoardView2.chatChannel;
                    if (chatChannel != null) {
                        chatChannel.sendChat(text);
                    } else {
                        // Without a chat channel the text is shown locally in a bubble.
                        gameBoardView2.prepareTextBubble();
                        // The bubble is read only after prepareTextBubble, and it is still
                        // null-checked before showing.
                        TextBubble textBubble = gameBoardView2.textBubble;
                        if (textBubble != null) {
                            TextBubble.show(textBubble, text, doubleValue);
                        }
                    }
                }
                return unit;
            }
        }
    }

    public CallbackDispatcher(GameBoardView2 board, int variant) {
        this.variant = variant;
        this.board = board;
    }
}
