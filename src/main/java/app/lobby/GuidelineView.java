/*
 * An invisible, zero-size view that never draws and ignores visibility changes; it serves only to
 * carry guideline layout parameters. Each setter casts the current layout params to
 * GuidelineParams, changes one field and reassigns the params so the parent lays out again.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class GuidelineView extends View {
    public GuidelineView(Context context) {
        super(context);
        // Calls the superclass directly because this class's own setVisibility override ignores
        // every call; 8 is GONE.
        super.setVisibility(8);
    }

    @Override
    public final void draw(Canvas canvas) {
    }

    @Override
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void setVisibility(int i) {
    }

    public void setGuidelineBegin(int margin) {
        // The layout params must already be GuidelineParams, or this cast throws.
        GuidelineParams params = (GuidelineParams) getLayoutParams();
        params.guideBegin = margin;
        setLayoutParams(params);
    }

    public void setGuidelineEnd(int margin) {
        GuidelineParams params = (GuidelineParams) getLayoutParams();
        params.guideEnd = margin;
        setLayoutParams(params);
    }

    public void setGuidelinePercent(float ratio) {
        GuidelineParams params = (GuidelineParams) getLayoutParams();
        params.guidePercent = ratio;
        setLayoutParams(params);
    }
}
