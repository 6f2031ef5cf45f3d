/*
 * A single helper View that does the drawing, measuring or touch handling for one of several host
 * views, chosen by a mode fixed at construction. The FrameLayout constructor takes its mode from
 * the caller, while the other constructors fix mode 2 for a lobby text view, 1 for the game board
 * and 6 for a table view. onDraw casts target to the host type that the mode expects and reads
 * that host's fields, so each mode must be paired with its matching host. Most branches draw in a
 * fixed logical coordinate space scaled to the view's size, and onTouchEvent inverts the board
 * transform used by mode 1.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Animator3 extends View {
    /**
     * Selects the branch in onDraw, onMeasure and onTouchEvent. Modes 0, 3, 4 and 5 can come only
     * from the first constructor, and any value without its own case falls into the TableView
     * branch.
     */
    public final int mode;
    /**
     * Host view whose state is read while drawing; its runtime type must match the mode, or the
     * casts in onDraw throw.
     */
    public final View target;

    public Animator3(Context context, FrameLayout ledgerView, int mode) {
        super(context);

        this.mode = mode;
        this.target = ledgerView;
    }
    public Animator3(Context activity, LobbyView2 lobbyView) {
        super(activity);

        this.mode = 2;
        this.target = lobbyView;

        // The mode 2 overlay is hidden from accessibility (2 is IMPORTANT_FOR_ACCESSIBILITY_NO)
        // and takes no clicks or focus.
        setImportantForAccessibility(2);
        setClickable(false);
        setFocusable(false);
    }
    public Animator3(GameBoardView2 gameBoardViewQ2, Context context) {
        super(context);

        this.mode = 1;
        this.target = gameBoardViewQ2;

        // Clears the will-not-draw flag so that onDraw is called for the board.
        setWillNotDraw(false);
    }
    public Animator3(Context context, TableView tableView) {
        super(context);

        this.mode = 6;
        this.target = tableView;
    }

    // Bits 0x80, 0x100 and 0x200 of mask force the matching flag to false.
    public static void drawFittedText(ShadedScrollView showEndgameDialog, Canvas canvas, String text, float x, float y, float textSize, int color, boolean rightAligned, boolean centered, boolean numeric, float maxWidth, int mask) {
        // The text only ever shrinks to fit maxWidth and is never enlarged. For example, a width
        // of 300 at size 22 with maxWidth 281 gives a scale of 281/300 ≈ 0.94 and a size of about
        // 20.6.
        float divisor;
        boolean boldText2 = (mask & 128) != 0 ? false : rightAligned;
        boolean alignCenter = (mask & 256) != 0 ? false : centered;
        boolean boldEnabled = (mask & 512) != 0 ? false : numeric;
        Paint paint = showEndgameDialog.paint;
        paint.setTypeface(boldEnabled ? showEndgameDialog.numericFace : showEndgameDialog.titleTypeface);
        paint.setTextSize(textSize);
        float measureText = paint.measureText(text);
        // Empty or zero-width text uses divisor 1, so the scale becomes min(1, maxWidth) and there
        // is no division by zero.
        if (measureText > 0.0f) {
            divisor = Math.max(1.0f, measureText);
        } else {
            divisor = 1.0f;
        }
        float minScale = Math.min(1.0f, maxWidth / divisor);
        paint.setTextSize(textSize * minScale);
        // Centre alignment takes priority over right alignment; when neither is set, the text is
        // left-aligned.
        Paint.Align textAlign = alignCenter ? Paint.Align.CENTER : boldText2 ? Paint.Align.RIGHT : Paint.Align.LEFT;
        paint.setTextAlign(textAlign);
        paint.setColor(color);
        Paint.Style style = Paint.Style.FILL;
        paint.setStyle(style);
        int length = text.length();
        Rect rect = showEndgameDialog.rect;
        paint.getTextBounds(text, 0, length, rect);
        // Bounds are measured at the final size. Subtracting their vertical centre moves the
        // baseline so the glyphs are centred on y instead of sitting on it.
        canvas.drawText(text, x, y - rect.exactCenterY(), paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Mode 5 uses rowIndex as its row counter, and mode 4 uses f as its running x position.
        int rowIndex = 0;
        float f = 0.0f;
        View view = (View) this.target;
        switch (this.mode) {
            case 0:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                // Replay branch: it first refreshes every seat point from the current table
                // layout, then draws chat bubbles and in-flight gifts between those points.
                ReplayTableView replayTableView = (ReplayTableView) view;
                Iterator it = replayTableView.pointList.iterator();
                int i = 0;
                while (it.hasNext()) {
                    int itemIndex = i + 1;
                    // Throws if the index counter has wrapped to a negative value after overflow;
                    // this cannot happen with normal list sizes.
                    if (i < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    PointF pointF = (PointF) it.next();
                    View view2 = replayTableView.tableView;
                    PointF anchor;
                    if (view2 instanceof GameBoardView2) {
                        GameBoardView2 gameBoardViewQ2 = (GameBoardView2) view2;
                        // On the game board, seat 0 sits at board point (130, 666) and every other
                        // seat shares (130, 145). Table types not listed here get the origin.
                        if (i == 0) {
                            anchor = gameBoardViewQ2.boardPoint(130.0f, 666.0f);
                        } else {
                            anchor = gameBoardViewQ2.boardPoint(130.0f, 145.0f);
                        }
                    } else if (view2 instanceof GameTableView) {
                        anchor = ((GameTableView) view2).seatAnchor(i);
                    } else if (view2 instanceof TableView) {
                        anchor = ((TableView) view2).seatPoint(i);
                    } else {
                        anchor = new PointF();
                    }
                    pointF.set(anchor);
                    i = itemIndex;
                }
                // Word-card games draw no chat bubbles; other games draw only the first cardCount
                // player views.
                if (replayTableView.gameInfo.gameType != GameType.WORD_CARDS) {
                    Iterator it2 = CollectionExtensions.take(replayTableView.playerViews, replayTableView.cardCount).iterator();
                    while (it2.hasNext()) {
                        ((ChatBubbleOverlay) it2.next()).draw(canvas);
                    }
                }
                for (Object entry : (Iterable) replayTableView.giftList) {
                    sn pair = (sn) entry;
                    ReplayChat replayChat = (ReplayChat) pair.a;
                    double doubleValue = ((Number) pair.b).doubleValue();
                    Event2 parseGift = GiftCodec.parseGift(replayChat.text, replayChat.seat, 0, replayTableView.cardCount, doubleValue);
                    if (parseGift != null) {
                        ReactionOverlay giftsOf = ReplayTableView.giftsOf(replayTableView);
                        float width = canvas.getWidth();
                        float height = canvas.getHeight();
                        SpriteSet spriteSet = (SpriteSet) CollectionExtensions.getOrNull(parseGift.index, SpriteSet.entries);
                        // A gift is skipped when its sprite index matches no SpriteSet entry or
                        // the overlay has been released.
                        if (spriteSet == null || giftsOf.released) {
                            continue;
                        }
                        int sender = parseGift.sender;
                        // Sender and target must be distinct seats in the range 0 to 3.
                        if (sender >= 0 && sender < 4) {
                            int targetSeat = parseGift.target;
                            if (targetSeat >= 0 && targetSeat < 4 && sender != targetSeat) {
                                long ageMs = parseGift.ageMs;
                                // A negative age means the gift has not started, and an age at or
                                // beyond TRAVEL_MS plus the sprite frame count means it has
                                // finished; neither case draws anything.
                                if (ageMs >= 0) {
                                    if (ageMs >= GiftDelivery.TRAVEL_MS + spriteSet.frameCount) {
                                        continue;
                                    }
                                    // The logical height is 440 units. For example, a canvas 880
                                    // pixels high gives scale 2 and a logical size of width/2 by
                                    // 440. Seat points are divided by the scale because the canvas
                                    // itself is scaled up by it.
                                    float scale = height / 440.0f;
                                    giftsOf.scale = scale;
                                    if (scale <= 0.0f) {
                                        continue;
                                    }
                                    giftsOf.viewWidth = width / scale;
                                    giftsOf.viewHeight = height / scale;
                                    PointF senderPoint = (PointF) replayTableView.pointList.get(sender);
                                    PointF targetPoint = (PointF) replayTableView.pointList.get(targetSeat);
                                    PointF startOffset = new PointF();
                                    PointF endOffset = new PointF();
                                    Recipient recipient = new Recipient(targetSeat, null, startOffset, endOffset, "", "");
                                    GiftDelivery delivery = new GiftDelivery(recipient, spriteSet, false, sender, 104);
                                    // Restoring to the saved count also pops any extra saves that
                                    // drawEffect leaves, not only the scale.
                                    int save = canvas.save();
                                    canvas.scale(giftsOf.scale, giftsOf.scale);
                                    PointF startPoint = new PointF(senderPoint.x / giftsOf.scale, senderPoint.y / giftsOf.scale);
                                    giftsOf.drawEffect(canvas, delivery, ageMs, startPoint, new PointF(targetPoint.x / giftsOf.scale, targetPoint.y / giftsOf.scale));
                                    canvas.restoreToCount(save);
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                // Board branch: the chrome is drawn in view pixels first. The bubble layer is then
                // drawn in board space, translated to the origin and scaled by scale2;
                // onTouchEvent inverts this same transform.
                GameUtils.checkParameterNotNull(canvas, "canvas");
                super.onDraw(canvas);
                GameBoardView2 boardView = (GameBoardView2) view;
                int boardWidth = getWidth();
                int contentHeight = boardView.contentHeight();
                float contentTop = boardView.contentTop;
                float contentBottom = boardView.contentBottom;
                UiShapes layout = boardView.layout;
                layout.drawChromeInto(canvas, boardWidth, contentHeight, contentTop, contentBottom);
                // On every draw, the button centre is reset to the board point the replay branch
                // uses for seat 0.
                boardView.buttonCenter.set(130.0f, 666.0f);
                boardView.bubbleView.setMapper(new SwitchConverter(6));
                canvas.save();
                canvas.translate(boardView.originX, boardView.originY);
                float boardScale = boardView.scale2;
                canvas.scale(boardScale, boardScale);
                boardView.bubbleView.draw(canvas);
                canvas.restore();
                return;
            case 2:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                // Lobby ticker branch: it cross-fades from the previous text to the current one
                // inside the clipped rectangle.
                LobbyView2 lobbyView = (LobbyView2) view;
                RectF bounds = lobbyView.bounds;
                float left = lobbyView.left;
                float right = lobbyView.right;
                // Nothing is drawn when the horizontal span is empty or inverted.
                if (right <= left) {
                    return;
                }
                float top = bounds.top + 7.0f;
                float bottom = bounds.bottom - 7.0f;
                RectF textRect = lobbyView.clipRectFor(new RectF(left, top, right, bottom));
                List list = lobbyView.texts;
                if (!list.isEmpty()) {
                    // Both indices are clamped into the list's range so that a shrunken list
                    // cannot cause an out-of-range get.
                    lobbyView.currentIndex = CommonUtils2.clampInt(lobbyView.currentIndex, 0, CollectionUtilsKt.getLastIndex(list));
                    lobbyView.previousIndex = CommonUtils2.clampInt(lobbyView.previousIndex, 0, CollectionUtilsKt.getLastIndex(list));
                    float progressAt = lobbyView.transition.progressAt(SystemClock.uptimeMillis());
                    // This is the fade fraction over the first 250 units of transition progress.
                    // For example, progress 100 gives 0.4: the old text is drawn with weight 0.6
                    // and the new text with 0.4.
                    float clampFloat = CommonUtils2.clampFloat(progressAt / 250.0f, 0.0f, 1.0f);
                    canvas.save();
                    canvas.clipRect(textRect);
                    // The old text is drawn only while a change is still fading. When the two
                    // indices match, the current text is drawn at full weight.
                    if (lobbyView.previousIndex != lobbyView.currentIndex && clampFloat < 1.0f) {
                        lobbyView.drawText(canvas, (String) list.get(lobbyView.previousIndex), textRect, lobbyView.oldTextTime, 1.0f - clampFloat);
                    }
                    lobbyView.drawText(canvas, (String) list.get(lobbyView.currentIndex), textRect, progressAt / 1000.0f, lobbyView.previousIndex == lobbyView.currentIndex ? 1.0f : clampFloat);
                    canvas.restore();
                    // The shared paint's alpha is set back to opaque once the clip has been
                    // popped.
                    lobbyView.paint.setAlpha(255);
                    return;
                }
                return;
            case 3:
                GameUtils.checkParameterNotNull(canvas, "c");
                if (getWidth() > 0 && getHeight() > 0) {
                    canvas.save();
                    HandScrollView handScrollView = (HandScrollView) view;
                    // Hand strip branch: the logical height is 92. The logical width is 690, or
                    // totalWidth plus 24 when the hand is wider, which leaves 12 units on each
                    // side. For example, totalWidth 800 gives a logical width of 824 with drawing
                    // starting at x 12.
                    float scaleX = getWidth() / (handScrollView.getTotalWidth() > 690.0f ? handScrollView.getTotalWidth() + 24.0f : 690.0f);
                    float scaleY = getHeight() / 92.0f;
                    canvas.scale(scaleX, scaleY);
                    RectF clipRect = new RectF(canvas.getClipBounds());
                    float startX = 12.0f;
                    // A hand that fits is centred unless dirty is set, which pins it to x 0. For
                    // example, totalWidth 500 starts at x 95.
                    if (handScrollView.getTotalWidth() <= 690.0f) {
                        startX = handScrollView.dirty ? 0.0f : (690 - handScrollView.getTotalWidth()) / 2;
                    }
                    Iterable iterable = (Iterable) handScrollView.cards;
                    Iterator it3 = iterable.iterator();
                    int cardIndex = 0;
                    while (it3.hasNext()) {
                        Object next = it3.next();
                        int nextCardIndex = cardIndex + 1;
                        if (cardIndex < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        RoundSettlementCard roundSettlementCard = (RoundSettlementCard) next;
                        float cardLeft = cardIndex * handScrollView.getCardStep() + startX;
                        float cardRight = handScrollView.getCardWidth() + (cardIndex * handScrollView.getCardStep() + startX);
                        RectF cardRect = new RectF(cardLeft, 0.0f, cardRight, 92.0f);
                        Number number = handScrollView.fadeAlpha;
                        // Without fadeAlpha every card is fully opaque; otherwise the mapped value
                        // is clamped to the range 0 to 1.
                        float alpha = number != null ? CommonUtils2.clampFloat(CommonUtils.mapRange(cardIndex, 24.0f, number.floatValue(), 90.0f), 0.0f, 1.0f) : 1.0f;
                        // Fully transparent cards and cards outside the clip are skipped.
                        if (alpha > 0.0f && RectF.intersects(cardRect, clipRect)) {
                            canvas.save();
                            // Partly faded cards move down by up to 5 units and are drawn through
                            // an alpha layer. The inner restore pops that layer, and the outer
                            // restore pops the translation.
                            canvas.translate(0.0f, (1 - alpha) * 5);
                            if (alpha < 1.0f) {
                                canvas.saveLayerAlpha(cardRect, LobbyUtils.roundToIntFloat(alpha * 255));
                            }
                            // Every card except the last is visible only up to the next card's
                            // step, because later cards overlap it; the last card shows its full
                            // width.
                            Float visibleWidth = Float.valueOf(cardIndex == CollectionUtilsKt.getLastIndex((List) iterable) ? handScrollView.getCardWidth() : Math.min(handScrollView.getCardWidth(), handScrollView.getCardStep()));
                            handScrollView.host.accept(canvas, roundSettlementCard, cardRect, visibleWidth);
                            if (alpha < 1.0f) {
                                canvas.restore();
                            }
                            canvas.restore();
                        }
                        cardIndex = nextCardIndex;
                    }
                    canvas.restore();
                    return;
                }
                return;
            case 4:
                GameUtils.checkParameterNotNull(canvas, "c");
                BadgeItem badgeItem = (BadgeItem) view;
                // Badge row branch: the horizontal scale fits the wider of viewWidth and the
                // content width, and the vertical scale maps 78 logical units. When centred,
                // drawing starts at half the spare width.
                float max = Math.max(badgeItem.viewWidth, badgeItem.contentWidth());
                canvas.save();
                canvas.scale(getWidth() / max, getHeight() / 78.0f);
                boolean centered = badgeItem.centered;
                if (centered) {
                    f = Math.max(0.0f, (badgeItem.viewWidth - badgeItem.contentWidth()) / 2);
                }
                // Empty groups are removed first so that they add no 9-unit gap.
                List nonEmptyGroups = new ArrayList();
                Iterator groupIterator = ((Iterable) badgeItem.groups).iterator();
                while (groupIterator.hasNext()) {
                    Object group = groupIterator.next();
                    if (!((SettlementGroup) group).cards.isEmpty()) {
                        nonEmptyGroups.add(group);
                    }
                }
                Iterator it4 = nonEmptyGroups.iterator();
                while (it4.hasNext()) {
                    Iterator it5 = ((SettlementGroup) it4.next()).cards.iterator();
                    while (it5.hasNext()) {
                        RoundSettlementCard badgeCard = (RoundSettlementCard) it5.next();
                        RectF badgeRect = new RectF(f, 1.0f, badgeItem.cardWidth + f, 76.0f);
                        if (RectF.intersects(badgeRect, new RectF(canvas.getClipBounds()))) {
                            badgeItem.renderer.drawCard(canvas, badgeCard, badgeRect);
                        }
                        // Each card moves x forward by cardWidth plus cardGap, and each group ends
                        // with an extra 9 units.
                        f += badgeItem.cardWidth + badgeItem.cardGap;
                    }
                    f += 9.0f;
                }
                canvas.restore();
                return;
            case 5:
                GameUtils.checkParameterNotNull(canvas, "c");
                // Round list branch: the logical width is 313 and each row is 36 units tall. A
                // zero width returns early, before a zero scale is applied.
                float rowScale = getWidth() / 313.0f;
                if (rowScale <= 0.0f) {
                    return;
                }
                canvas.save();
                canvas.scale(rowScale, rowScale);
                ShadedScrollView showEndgameDialog = (ShadedScrollView) view;
                if (showEndgameDialog.items.isEmpty()) {
                    float centerY = getHeight() / rowScale / 2.0f;
                    // Mask 640 clears the right-aligned and numeric flags. The placeholder is
                    // centred at half of 313 and limited to 281 units of width.
                    drawFittedText(showEndgameDialog, canvas, "\u6682\u65e0\u9010\u5c40\u8bb0\u5f55", 156.5f, centerY, 22.0f, Color.parseColor("#816A4C"), false, true, false, 281.0f, 640);
                } else {
                    Iterator it6 = showEndgameDialog.items.iterator();
                    while (it6.hasNext()) {
                        int roundNumber = rowIndex + 1;
                        if (rowIndex < 0) {
                            CollectionUtilsKt.throwIndexOverflow();
                            throw null;
                        }
                        int intValue = ((Number) it6.next()).intValue();
                        float rowTop = rowIndex * 36.0f;
                        // Odd rows get a translucent tinted band, which stripes the list.
                        if (rowIndex % 2 == 1) {
                            Paint paint = showEndgameDialog.paint;
                            paint.setColor(Color.argb(71, 220, 231, 214));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawRect(0.0f, rowTop, 313.0f, rowTop + 36.0f, paint);
                        }
                        String roundLabel = CommonUtils.concat("\u7b2c", roundNumber, "\u5c40");
                        float rowCenterY = rowTop + 18.0f;
                        // Mask 896 clears all three flags, so the round label is left-aligned at x
                        // 14.
                        drawFittedText(showEndgameDialog, canvas, roundLabel, 14.0f, rowCenterY, 20.0f, Color.parseColor("#694A2D"), false, false, false, 158.0f, 896);
                        // Mask 256 clears only centring, so the value is right-aligned at x 292 in
                        // the numeric face. Positive values get a plus prefix, and positive,
                        // negative and zero values each get their own color.
                        drawFittedText(showEndgameDialog, canvas, intValue > 0 ? CommonUtils.prefixedNumber("+", intValue) : String.valueOf(intValue), 292.0f, rowCenterY, 26.0f, Color.parseColor(intValue > 0 ? "#BD291C" : intValue < 0 ? "#07527C" : "#816A4C"), true, false, true, 115.0f, 256);
                        rowIndex = roundNumber;
                    }
                }
                canvas.restore();
                return;
            default:
                // Table branch: a 70 by 70 logical square is scaled uniformly by the smaller axis.
                // Restoring to the save count undoes both the translation and the scale.
                GameUtils.checkParameterNotNull(canvas, "canvas");
                int tableSave = canvas.save();
                float min = Math.min(getWidth() / 70.0f, getHeight() / 70.0f);
                float tableWidth = getWidth();
                canvas.translate(CommonUtils.mapRange(min, 70.0f, tableWidth, 2.0f), 0.0f);
                canvas.scale(min, min);
                ((TableView) view).drawContent(canvas);
                canvas.restoreToCount(tableSave);
                return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 3 sizes itself from its layout params resolved against the specs, treating negative
        // params such as MATCH_PARENT as 0. Mode 4 uses the layout params directly, clamped to 0,
        // and ignores the specs.
        int currentMode = this.mode;
        if (currentMode == 3) {
            setMeasuredDimension(View.resolveSize(Math.max(0, getLayoutParams().width), widthMeasureSpec), View.resolveSize(Math.max(0, getLayoutParams().height), heightMeasureSpec));
        } else if (currentMode != 4) {
            if (currentMode == 5) {
                // Mode 5 keeps the given width and requests a height with rows scaled as in
                // onDraw. For example, width 626 with 3 items gives ceil(3 × 36 × 626 / 313) =
                // 216. An empty list still reserves one row for the placeholder.
                int size = View.MeasureSpec.getSize(widthMeasureSpec);
                int resolveSize = View.resolveSize((int) (float) Math.ceil(Math.max(1, ((ShadedScrollView) this.target).items.size()) * 36.0f * size / 313.0f), heightMeasureSpec);
                setMeasuredDimension(size, resolveSize);
                return;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measuredWidth = getLayoutParams().width;
            if (measuredWidth < 0) {
                measuredWidth = 0;
            }
            int measuredHeight = getLayoutParams().height;
            if (measuredHeight < 0) {
                measuredHeight = 0;
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only the board mode handles touches itself; every other mode uses the default View
        // handling.
        if (this.mode != 1) {
            return super.onTouchEvent(motionEvent);
        }
        GameUtils.checkParameterNotNull(motionEvent, "event");
        // Inverts the board draw transform. For example, origin (100, 50), scale2 of 2 and a touch
        // at (300, 250) give board point (100, 100).
        float boardX = (motionEvent.getX() - ((GameBoardView2) this.target).originX) / ((GameBoardView2) this.target).scale2;
        float boardY = (motionEvent.getY() - ((GameBoardView2) this.target).originY) / ((GameBoardView2) this.target).scale2;
        // Bubbles get the first chance to handle the event, then the chrome layout is tried in
        // view pixels. Either one handling it triggers a redraw.
        if (((GameBoardView2) this.target).bubbleView.handleTouch(boardX, boardY, motionEvent)) {
            invalidate();
            return true;
        }
        View view = (View) this.target;
        int width = getWidth();
        int contentHeight = ((GameBoardView2) view).contentHeight();
        float contentTop = ((GameBoardView2) view).contentTop;
        float contentBottom = ((GameBoardView2) view).contentBottom;
        UiShapes layout = ((GameBoardView2) view).layout;
        if (layout.onTouch(motionEvent, width, contentHeight, contentTop, contentBottom)) {
            invalidate();
            return true;
        }
        return false;
    }
}
