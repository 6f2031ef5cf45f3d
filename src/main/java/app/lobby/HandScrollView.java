/*
 * Horizontally scrolling strip that lays out a hand of cards, with sizes worked out in units of a
 * 690-wide design and scaled to the real width. onMeasure derives the card width, step and total
 * width from the view height and the card list, sizes the inner content view, and measures the
 * scroller and the two arrow labels. onLayout then clamps the scroll offset, places the arrows and
 * refreshes their visibility. A delayed hint is started from attach or layout, guarded by
 * hintScheduled, and detach tears it down along with hideHintTask.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

// 角色：手牌滚动视图控制器（提示文字、指引动画）
public final class HandScrollView extends FrameLayout {

    public final DrawerWrapper host;
    public final TextView leftArrow;
    public final TextView rightArrow;
    public int color;
    /**
     * The card list is held as Object and cast to List at each use; it starts as the shared empty
     * list.
     */
    public Object cards;
    /**
     * Upper bound on how many cards the step calculation squeezes into the 690-unit width; cards
     * beyond it push the content wider and make it scroll.
     */
    public int maxVisible;
    /**
     * True until the first onLayout, which scrolls to the start instead of keeping the old offset.
     */
    public boolean firstLayout;
    public boolean hintEnabled;
    /**
     * Milliseconds between scheduling the hint and running hintTask.
     */
    public long hintDelay;
    public int selectedIndex;
    public boolean attached;
    public final TaskRunner2 hideHintTask;
    /** Scroll position seen by the last hideHintTask run (kind 23), to tell when scrolling has settled. */
    public int lastScrollX;
    public boolean dirty;
    public boolean pending;
    public final ScrollTrackingView scroller;
    public final GameWidgetView content;
    /**
     * Set once a hint has been started or cancelled; while true, startHintAnimation schedules
     * nothing.
     */
    public boolean hintScheduled;
    public LayoutRunnable hintTask;
    public ValueAnimator hintAnimator;
    /**
     * Cleared to null, with the content redrawn, whenever the hint is skipped or cancelled.
     */
    public Float fadeAlpha;

    public HandScrollView(Context context, DrawerWrapper drawerWrapper) {
        super(context);
        this.host = drawerWrapper;
        this.leftArrow = new TextView(context);
        this.rightArrow = new TextView(context);
        this.color = -12303292;
        this.cards = EmptyList.INSTANCE;
        this.maxVisible = 14;
        this.firstLayout = true;
        this.hintEnabled = true;
        this.hintDelay = 280L;
        this.selectedIndex = -1;
        // Task of kind 23 bound to this view; detach removes any pending run of it.
        this.hideHintTask = new TaskRunner2(23, this);
        ScrollTrackingView scrollTrackingView = new ScrollTrackingView(context, this);
        this.scroller = scrollTrackingView;
        GameWidgetView cardsContainer = new GameWidgetView(context, this, 3);
        this.content = cardsContainer;
        // Lets onDraw run for this FrameLayout.
        setWillNotDraw(false);
        setClipChildren(true);
        scrollTrackingView.setHorizontalScrollBarEnabled(false);
        scrollTrackingView.setVerticalScrollBarEnabled(false);
        // Over-scroll effects are off (mode 2), and a horizontal fading edge is enabled instead.
        scrollTrackingView.setOverScrollMode(2);
        scrollTrackingView.setFillViewport(false);
        scrollTrackingView.setHorizontalFadingEdgeEnabled(true);
        // Initial 20 dp fade; onMeasure replaces it with a width-scaled length.
        scrollTrackingView.setFadingEdgeLength(LobbyUtils.roundToInt(20 * getResources().getDisplayMetrics().density));
        scrollTrackingView.setSmoothScrollingEnabled(true);
        scrollTrackingView.setPadding(0, 0, 0, 0);
        addView(scrollTrackingView, new FrameLayout.LayoutParams(-1, -1));
        // A 1x1 placeholder size; onMeasure rewrites the content's layout params with the real
        // width and height.
        scrollTrackingView.addView(cardsContainer, new FrameLayout.LayoutParams(1, 1));
        cardsContainer.setImportantForAccessibility(2);
        // Both arrows are set up alike: a centred glyph with no padding, neither clickable nor
        // focusable, and hidden from accessibility.
        for (Pair pair : (List<Pair>) CollectionUtilsKt.listOf(new Pair[]{new Pair(leftArrow, "‹"), new Pair(rightArrow, "›")})) {
            TextView textView = (TextView) pair.first;
            textView.setText((String) pair.second);
            textView.setGravity(17);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(Typeface.create("sans-serif", 0));
            textView.setPadding(0, 0, 0, 0);
            textView.setClickable(false);
            textView.setFocusable(false);
            textView.setImportantForAccessibility(2);
            addView(textView, new FrameLayout.LayoutParams(1, 1));
        }
    }


    /**
     * Card width in 690 units: the measured height at a 74:112 card ratio, rescaled by 690/width.
     * For a 1380x224 px view, 224*74/112 = 148 px, and 148*690/1380 = 74 units. Before measurement
     * the width falls back to 53.
     */
    public final float getCardWidth() {
        return getMeasuredWidth() > 0 && getMeasuredHeight() > 0 ? ((getMeasuredHeight() * 74.0f) / 112.0f) * 690.0f / getMeasuredWidth() : 53.0f;
    }


    /**
     * Span from the first card's left edge to the last card's right edge: one step per extra card,
     * plus one card width. An empty list gives a single card width.
     */
    public final float getTotalWidth() {
        float cardWidth = getCardWidth();

        return (getCardStep() * Math.max(0, ((List) this.cards).size() - 1)) + cardWidth;
    }


    /**
     * Spacing between neighbouring cards. It is the smaller of the natural gap (0.94 of a card
     * when attached is set, otherwise a card plus 4) and the gap that fits min(maxVisible, size)
     * cards into 690 units. With width 74 and 14 cards, (690-74)/13 ≈ 47.4 beats 78, so the hand
     * spans exactly 690. A single card divides by 1, not 0.
     */
    public final float getCardStep() {
        float cardWidth = getCardWidth();

        return Math.min(this.attached ? 0.94f * cardWidth : cardWidth + 4.0f, (690 - getCardWidth()) / Math.max(1, Math.min(this.maxVisible, ((List) this.cards).size()) - 1));
    }


    public final void startHintAnimation() {
        // The hint is scheduled only when the view is attached, has width, holds cards and has not
        // scheduled one yet. The first of onAttachedToWindow and onLayout to find all of these
        // true does the scheduling.
        if (isAttachedToWindow() && getWidth() > 0 && !((List) this.cards).isEmpty() && !this.hintScheduled) {
            this.hintScheduled = true;
            if (this.hintEnabled) {
                this.hintTask = new LayoutRunnable(3, this);
                postDelayed(this.hintTask, this.hintDelay);
            } else {
                // With hints disabled, any fade is cleared and the cards are redrawn straight
                // away.
                this.fadeAlpha = null;
                this.content.invalidate();
            }
        }
    }


    public final void cancelHintAnimation() {
        // Marking the hint as scheduled keeps later attach or layout calls from restarting it.
        this.hintScheduled = true;
        LayoutRunnable layoutRunnable = this.hintTask;
        if (layoutRunnable != null) {
            removeCallbacks(layoutRunnable);
        }
        this.hintTask = null;
        ValueAnimator valueAnimator = this.hintAnimator;
        // The field is cleared before cancel(), so listeners that cancel() runs already see no
        // active animator.
        this.hintAnimator = null;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.fadeAlpha = null;
        this.content.invalidate();
    }


    public final void updateArrowVisibility() {
        // Visibility 0 shows an arrow and 4 hides it but keeps its space. Offsets within 1 px of
        // either end count as being at that end.
        this.leftArrow.setVisibility(this.scroller.getScrollX() > 1 ? 0 : 4);
        this.rightArrow.setVisibility(this.scroller.getScrollX() < (this.content.getWidth() - getWidth()) - 1 ? 0 : 4);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startHintAnimation();
    }


    @Override
    public final void onDetachedFromWindow() {
        cancelHintAnimation();
        // Drops any pending hideHintTask run and clears pending, so nothing is left queued against
        // the detached view.
        removeCallbacks(this.hideHintTask);
        this.pending = false;
        super.onDetachedFromWindow();
    }


    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int width = getWidth();
        int height = getHeight();
        ScrollTrackingView scrollTrackingView = this.scroller;
        scrollTrackingView.layout(0, 0, width, height);
        // The first layout starts at the left end. Later layouts clamp the old offset into
        // 0..(content width - view width); for example, an offset of 500 with content 1200 and
        // view 900 becomes 300.
        scrollTrackingView.scrollTo(this.firstLayout ? 0 : CommonUtils2.coerceIn(scrollTrackingView.getScrollX(), 0, Math.max(0, this.content.getMeasuredWidth() - getWidth())), 0);
        this.firstLayout = false;
        // Each arrow is 18/690 of the width (36 px on a 1380 px view), pinned to its edge over the
        // full height.
        int arrowWidth = LobbyUtils.roundToInt(getWidth() / 690.0f * 18);
        this.leftArrow.layout(0, 0, arrowWidth, getHeight());
        this.rightArrow.layout(getWidth() - arrowWidth, 0, getWidth(), getHeight());
        updateArrowVisibility();
        // Layout may be the first point where width is known, so the hint gets another chance
        // here.
        startHintAnimation();
    }


    @Override
    public final void onMeasure(int i, int i2) {
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        setMeasuredDimension(size, size2);
        // The fade is 22 units scaled to pixels, for example 44 px at width 1380.
        this.scroller.setFadingEdgeLength(LobbyUtils.roundToInt((size * 22) / 690.0f));
        // When the cards fit (total ≤ 690), the content is exactly as wide as the view and nothing
        // scrolls. Otherwise it is total+24 units, scaled to pixels: a total of 800 on a 1380 px
        // view gives 824*2 = 1648 px.
        this.content.getLayoutParams().width = LobbyUtils.roundToInt(((getTotalWidth() > 690.0f ? getTotalWidth() + 24.0f : 690.0f) * size) / 690.0f);
        this.content.getLayoutParams().height = size2;
        // Forcing layout on both content and scroller makes the rewritten params take effect on
        // the next pass.
        this.content.forceLayout();
        this.scroller.forceLayout();
        for (TextView textView : (List<TextView>) CollectionUtilsKt.listOf(new TextView[]{this.leftArrow, this.rightArrow})) {
            // Glyph size is 28 units in raw pixels (unit 0), and each arrow is measured at exactly
            // 18 units wide by the full height.
            textView.setTextSize(0, (size * 28) / 690.0f);
            textView.measure(View.MeasureSpec.makeMeasureSpec(LobbyUtils.roundToInt((size * 18) / 690.0f), 1073741824), View.MeasureSpec.makeMeasureSpec(size2, 1073741824));
        }
        this.scroller.measure(View.MeasureSpec.makeMeasureSpec(size, 1073741824), View.MeasureSpec.makeMeasureSpec(size2, 1073741824));
    }
}
