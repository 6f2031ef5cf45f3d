package app.lobby;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen root of the styled avatar crop dialog. Its one child, the card, is laid out at the
 * design size of 420x430 px and scaled to fit 80% of the width and 84% of the height, centred,
 * like AvatarCropDialogView does for the plain layout. kind is kept for other design sizes.
 */
public final class DialogRootLayout extends FrameLayout {
    public static final int PANEL_WIDTH = 420;
    public static final int PANEL_HEIGHT = 430;
    public final int kind;

    public DialogRootLayout(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(PANEL_WIDTH, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(PANEL_HEIGHT, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float scale = Math.min(getWidth() * 0.8f / PANEL_WIDTH, getHeight() * 0.84f / PANEL_HEIGHT);
        for (int i = 0; i < getChildCount(); i++) {
            View panel = getChildAt(i);
            panel.layout(0, 0, PANEL_WIDTH, PANEL_HEIGHT);
            panel.setPivotX(0f);
            panel.setPivotY(0f);
            panel.setScaleX(scale);
            panel.setScaleY(scale);
            panel.setTranslationX((getWidth() - PANEL_WIDTH * scale) / 2f);
            panel.setTranslationY((getHeight() - PANEL_HEIGHT * scale) / 2f);
        }
    }
}
