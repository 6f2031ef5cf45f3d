/*
 * Runs one of a dozen small TableView actions, chosen by the integer kind fixed at construction,
 * so one SimpleValueProvider class can stand in for many callbacks. The branches redraw the view
 * and notify its active round, open the dialog, send the ready signal, open the chat bubble
 * overlay, give haptic feedback or load card bitmaps. Kinds 6, 10, 11 and the default return a
 * real value; the rest return the UnitObject singleton.
 */
package app.lobby;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.obnevio.chesslobby.online.R;

import java.util.Iterator;

/**
 * kind selects the branch in getValue and never changes; view is the TableView every branch acts
 * on.
 */
public final class BoardTask implements SimpleValueProvider {
    public final int kind;
    public final TableView view;

    public BoardTask(TableView textView, int i) {
        this.kind = i;
        this.view = textView;
    }

    @Override
    public final Object getValue() {
        UnitObject unitObject = UnitObject.INSTANCE;
        TableView textView = this.view;
        // Kinds 2, 3 and 5 share the same body: request a redraw on the next animation frame, then
        // run the active round callback only if one is set.
        switch (this.kind) {
            case 0:
                textView.showPlayerDialog(true);
                return unitObject;
            case 1:
                textView.sendReady();
                return unitObject;
            case 2:
                textView.postInvalidateOnAnimation();
                MainActivityAction2 mainActivityAction2 = textView.activeRound;
                if (mainActivityAction2 != null) {
                    mainActivityAction2.getValue();
                }
                return unitObject;
            case 3:
                textView.postInvalidateOnAnimation();
                MainActivityAction2 mainActivityAction22 = textView.activeRound;
                if (mainActivityAction22 != null) {
                    mainActivityAction22.getValue();
                }
                return unitObject;
            case 4:
                // Opening the overlay first stops the running animation and clears any reaction
                // selection. It then resets the overlay to a fresh open state: first tab, no close
                // time, no pending stop or pressed button. The open time comes from uptimeMillis,
                // a monotonic clock that wall-clock changes do not shift.
                textView.animationController.stop();
                GiftGameController giftGameController = textView.animator;
                ReactionOverlay reactionOverlay = giftGameController.overlay;
                if (reactionOverlay != null) {
                    reactionOverlay.clearSelection();
                }
                ChatBubbleOverlay chatBubbleOverlay = giftGameController.board;
                chatBubbleOverlay.visible = true;
                chatBubbleOverlay.tabIndex = 0;
                chatBubbleOverlay.closeStartMs = 0L;
                chatBubbleOverlay.openStartMs = SystemClock.uptimeMillis();
                chatBubbleOverlay.exiting = false;
                chatBubbleOverlay.pendingStop = false;
                chatBubbleOverlay.pressedButton = -1;
                chatBubbleOverlay.invalidator.getValue();
                // After the overlay is reset, the view is marked animating and its actions are
                // refreshed before the accessibility announcement and the click are sent.
                textView.isAnimating = true;
                textView.updateActions();
                textView.announceForAccessibility("常用语面板已打开");
                textView.performClick();
                return unitObject;
            case 5:
                textView.postInvalidateOnAnimation();
                MainActivityAction2 mainActivityAction23 = textView.activeRound;
                if (mainActivityAction23 != null) {
                    mainActivityAction23.getValue();
                }
                return unitObject;
            case 6:
                return TableView.resolveEffectiveEffects(textView);
            case 7:
                textView.performHapticFeedback(4);
                return unitObject;
            case 8:
                textView.postInvalidateOnAnimation();
                return unitObject;
            case 9:
                // Redraws only while the view and its window are visible (window visibility 0 is
                // View.VISIBLE), so no frames are requested for a hidden table.
                if (textView.isShown() && textView.getWindowVisibility() == 0) {
                    textView.postInvalidateOnAnimation();
                }
                return unitObject;
            case 10:
                return textView.tableId;
            case 11:
                Bitmap[] bitmapArr = new Bitmap[3];
                Resources resources = textView.getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With scaling off, the decoded bitmap keeps its raw pixel size, so the crop
                // rectangles below are in source pixels whatever the screen density.
                options.inScaled = false;
                Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.xinhua_five_guide, options);
                // The three crops are 144x223 at (0,0), 680x164 at (200,0) and 680x120 at
                // (200,180), so the image must be at least 880 by 300 pixels or createBitmap
                // throws IllegalArgumentException.
                Bitmap createBitmap = Bitmap.createBitmap(decodeResource, 0, 0, 144, 223);
                bitmapArr[0] = createBitmap;
                GameUtils.checkNotNullExpression(createBitmap, "createBitmap(...)");
                Bitmap createBitmap2 = Bitmap.createBitmap(decodeResource, 200, 0, 680, 164);
                bitmapArr[1] = createBitmap2;
                GameUtils.checkNotNullExpression(createBitmap2, "createBitmap(...)");
                Bitmap createBitmap3 = Bitmap.createBitmap(decodeResource, 200, 180, 680, 120);
                bitmapArr[2] = createBitmap3;
                GameUtils.checkNotNullExpression(createBitmap3, "createBitmap(...)");
                CardBitmaps cardBitmaps = new CardBitmaps(createBitmap, createBitmap2, createBitmap3);
                // The source is recycled only after all three crops exist, because createBitmap on
                // a recycled bitmap throws.
                decodeResource.recycle();
                // prepareToDraw lets each crop build its drawing cache ahead of use, so the first
                // frame that shows the cards does less work.
                Iterator it = CollectionUtilsKt.listOf(bitmapArr).iterator();
                while (it.hasNext()) {
                    ((Bitmap) it.next()).prepareToDraw();
                }
                return cardBitmaps;
            // Any kind outside 0 to 11 lands here and returns the bounds of point 0.
            default:
                return textView.getPointBounds(0);
        }
    }
}
