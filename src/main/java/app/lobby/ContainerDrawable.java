/*
 * Paints one of two backgrounds, chosen by the constructor used. Type 0 draws an
 * ActionBarContainer's drawables and forwards their outline. Type 1 draws a translucent rounded
 * frame for a ClubLobbyView, faded by the view's contentAlpha. Every switch casts container
 * according to type, so the two must match, and each constructor sets them together.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionBarContainer;

public final class ContainerDrawable extends Drawable {
    // 0 draws the backgrounds of an ActionBarContainer, 1 the frame of a ClubLobbyView
    public final int type;
    /**
     * This field is stored as a FrameLayout and cast back in draw and getOutline. The cast holds
     * only because each constructor pairs it with the matching type.
     */
    public final FrameLayout container;

    public ContainerDrawable(ActionBarContainer container) {
        this.type = 0;
        this.container = container;
    }

    public ContainerDrawable(ClubLobbyView view) {
        this.type = 1;
        this.container = view;
    }

    private final void setContainerAlpha(int alpha) {
    }

    private final void setLobbyAlpha(int alpha) {
    }

    private final void setContainerColorFilter(ColorFilter filter) {
    }

    private final void setLobbyColorFilter(ColorFilter filter) {
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (this.type) {
            case 0:
                ActionBarContainer actionBarContainer = (ActionBarContainer) this.container;
                // When g is true, only f is drawn, if it is present. Otherwise d is drawn first
                // and e is painted over it, but e only when h is also true.
                if (actionBarContainer.g) {
                    Drawable drawable = actionBarContainer.f;
                    if (drawable != null) {
                        drawable.draw(canvas);
                        return;
                    }
                    return;
                }
                Drawable drawable2 = actionBarContainer.d;
                if (drawable2 != null) {
                    drawable2.draw(canvas);
                }
                Drawable drawable3 = actionBarContainer.e;
                if (drawable3 != null && actionBarContainer.h) {
                    drawable3.draw(canvas);
                    return;
                }
                return;
            default:
                Story.checkParameterNotNull(canvas, "canvas");
                Rect bounds = getBounds();
                Story.checkNotNullExpression(bounds, "getBounds(...)");
                ClubLobbyView clubLobbyView = (ClubLobbyView) this.container;
                float alpha = clubLobbyView.contentAlpha;
                clubLobbyView.getClass();
                RectF rectF = new RectF(bounds);
                // The 4-pixel stroke is centred on the path. Insetting by 2 keeps the outer half
                // of the outline inside the bounds rather than cut off at the edge.
                rectF.inset(2.0f, 2.0f);
                Paint paint = clubLobbyView.paint;
                paint.setStyle(Paint.Style.FILL);
                // contentAlpha scales both alphas. At 1.0 the fill alpha is 30 of 255 and the
                // stroke below gets 220; at 0.5 they become 15 and 110.
                paint.setColor(Color.argb((int) (30.0f * alpha), 16, 212, 175));
                canvas.drawRoundRect(rectF, 22.0f, 22.0f, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4.0f);
                paint.setColor(Color.argb((int) (220.0f * alpha), 0, 160, 128));
                canvas.drawRoundRect(rectF, 22.0f, 22.0f, paint);
                return;
        }
    }

    @Override
    public final int getOpacity() {
        switch (this.type) {
            case 0:
                // 0 and -3 are PixelFormat.UNKNOWN and PixelFormat.TRANSLUCENT. The lobby frame is
                // mostly see-through, so it reports translucent.
                return 0;
            default:
                return -3;
        }
    }

    @Override
    public void getOutline(Outline outline) {
        switch (this.type) {
            case 0:
                ActionBarContainer actionBarContainer = (ActionBarContainer) this.container;
                // This mirrors draw. The outline follows f when g is true and d otherwise, and it
                // is left untouched when the chosen drawable is absent.
                if (actionBarContainer.g) {
                    if (actionBarContainer.f != null) {
                        actionBarContainer.f.getOutline(outline);
                        return;
                    }
                    return;
                }
                Drawable drawable = actionBarContainer.d;
                if (drawable != null) {
                    drawable.getOutline(outline);
                    return;
                }
                return;
            default:
                super.getOutline(outline);
                return;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        int type = this.type;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        int type = this.type;
    }
}
