/*
 * Vertical scroll view holding one GameWidgetView whose height gives each item a row 36/313 of the
 * view's width. Each measure pass resizes the content and rebuilds a rounded, half-transparent,
 * outlined background scaled to width/313. Setting pendingScrollToEnd scrolls to the bottom after
 * the next layout that has a real height. While a finger is down, the view stops its parent from
 * taking over the touch stream.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.List;

public final class ShadedScrollView extends ScrollView {
    public final GameWidgetView content;
    public boolean enabled;
    public List items = EmptyItemList.INSTANCE;
    public String label = "";
    public final Paint paint;
    public final Rect rect;
    public boolean pendingScrollToEnd;
    public final Typeface numericFace;
    public final Typeface titleTypeface;

    public ShadedScrollView(Context context, Typeface typeface) {
        super(context);
        GameUtils.checkParameterNotNull(typeface, "numericFace");
        this.numericFace = typeface;
        // Paint flag 1 is ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.rect = new Rect();
        this.titleTypeface = Typography.INSTANCE.getBodyTypeface(500, context);
        GameWidgetView canvasView = new GameWidgetView(context, this, 5);
        this.content = canvasView;
        setFillViewport(true);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        // Mode 2 is OVER_SCROLL_NEVER and, further down, 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so
        // the content is skipped by accessibility services.
        setOverScrollMode(2);
        setScrollbarFadingEnabled(false);
        setClipToOutline(true);
        canvasView.setImportantForAccessibility(2);
        // The 1x1 size is only a placeholder; onMeasure replaces both dimensions before every
        // measure pass.
        addView(canvasView, new FrameLayout.LayoutParams(1, 1));
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // This waits for a nonzero height, because before that the scroll range is unknown.
        // Clearing the flag makes the jump happen once per request.
        if (this.pendingScrollToEnd && getHeight() > 0) {
            this.pendingScrollToEnd = false;
            GameWidgetView canvasView = this.content;
            // Offset is content height minus the viewport height less vertical padding, clamped at
            // 0. For example, content 720, height 400 and padding 8+8 give 336.
            scrollTo(0, Math.max(0, (canvasView.getHeight() - getHeight()) + getPaddingTop() + getPaddingBottom()));
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int iSize = View.MeasureSpec.getSize(i);
        int iSize2 = View.MeasureSpec.getSize(i2);
        GameWidgetView canvasView = this.content;
        ViewGroup.LayoutParams layoutParams = canvasView.getLayoutParams();
        layoutParams.width = iSize;
        // MeasureSpec sizes are used whatever the mode. An empty list still counts as one row. For
        // example, width 626 with 5 items gives ceil(5*36*626/313)=360, and the spec height wins
        // if larger.
        layoutParams.height = Math.max(iSize2, (int) (float) Math.ceil((Math.max(1, this.items.size()) * 36.0f * iSize) / 313.0f));
        canvasView.setLayoutParams(layoutParams);
        // f scales the 313-unit design to real pixels. Width 626 gives f=2, a corner radius of 14
        // and a 2-pixel stroke, and the stroke is never thinner than 1 pixel.
        float f = iSize / 313.0f;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(7.0f * f);
        gradientDrawable.setColor(Color.argb(128, 255, 249, 233));
        gradientDrawable.setStroke(Math.max(1, LobbyUtils.roundToInt(f)), Color.parseColor("#D6BE8B"));
        setBackground(gradientDrawable);
        super.onMeasure(i, i2);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        GameUtils.checkParameterNotNull(event, "event");
        // On ACTION_DOWN (0) the parent is told not to intercept; on ACTION_UP (1) or
        // ACTION_CANCEL (3) interception is allowed again. Returning true for every event keeps
        // the whole gesture here.
        if (event.getActionMasked() == 0) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        super.onTouchEvent(event);
        if (event.getActionMasked() != 1 && event.getActionMasked() != 3) {
            return true;
        }
        ViewParent parent2 = getParent();
        if (parent2 == null) {
            return true;
        }
        parent2.requestDisallowInterceptTouchEvent(false);
        return true;
    }
}
