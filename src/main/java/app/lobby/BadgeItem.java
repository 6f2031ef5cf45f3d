package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * A settlement row's card strip: the player's card groups side by side in a 78-unit-high design,
 * scrolling sideways when they are wider than the row. The cards are drawn by an Animator3 in
 * mode 4 inside a HorizontalScrollView; scrolling redraws the strip (ScrollChangeListener kind 2).
 */
public final class BadgeItem extends FrameLayout {
    /** The card groups (SettlementGroup); empty groups take no room. */
    public final List groups;
    /** Centres the cards when they are narrower than the row. */
    public final boolean centered;
    public final CardPainter renderer;
    /** Design units: each card is 50 wide and 75 high, with 4 between cards and 9 between groups. */
    public final float cardWidth = 50.0f;
    public final float cardGap = 4.0f;
    /** The visible row width in design units, set on measure. */
    public float viewWidth = 1.0f;
    public final HorizontalScrollView scroller;
    public final Animator3 content;

    public BadgeItem(Context context, GameBoardView board, List groups, boolean centered) {
        super(context);
        this.groups = groups;
        this.centered = centered;
        this.renderer = new CardPainter(board);
        this.scroller = new HorizontalScrollView(context);
        this.scroller.setHorizontalScrollBarEnabled(false);
        this.scroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.content = new Animator3(context, this, 4);
        this.content.setWillNotDraw(false);
        this.scroller.addView(this.content, new FrameLayout.LayoutParams(1, 1));
        this.scroller.setOnScrollChangeListener(new ScrollChangeListener(this, 2));
        addView(this.scroller, new FrameLayout.LayoutParams(-1, -1));
    }

    /** Width of all cards and group gaps in design units, without a trailing gap. */
    public final float contentWidth() {
        float width = 0.0f;
        boolean any = false;
        for (Object group : this.groups) {
            int count = ((SettlementGroup) group).cards.size();
            if (count > 0) {
                width += count * (this.cardWidth + this.cardGap) + 9.0f;
                any = true;
            }
        }
        return any ? Math.max(0.0f, width - this.cardGap - 9.0f) : 0.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            float unit = height / 78.0f;
            this.viewWidth = Math.max(1.0f, width / unit);
            // Animator3 mode 4 takes its size from these layout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.content.getLayoutParams();
            params.width = Math.round(Math.max(this.viewWidth, contentWidth()) * unit);
            params.height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Draws one settlement card through the board view's card drawing. */
    public static final class CardPainter {
        public final GameBoardView board;

        public CardPainter(GameBoardView board) {
            this.board = board;
        }

        public void drawCard(Canvas canvas, RoundSettlementCard card, RectF rect) {
            GameBoardView.drawCard(this.board, canvas, card, rect);
        }
    }
}
