/*
 * Paints the icons and decorative lines of ClubProfileView onto a Canvas with a Paint passed in as
 * Objects through Combiner.combine. kind picks one of six fixed drawings in local coordinates.
 * Colors come from owner.primaryColor, owner.accentColor or constants, and the petal ornaments are
 * delegated to ClubProfileView.drawPetals. The same Paint is reused across calls and each case
 * changes only some of its settings, so style, stroke width and cap can carry over from an earlier
 * call. Every case returns UnitObject.INSTANCE.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * IconPainter：按 kind 在画布上绘制各类图标与分隔线。
 */
public final class IconPainter implements Combiner {
    public final ClubProfileView owner;
    public final int kind;

    public IconPainter(ClubProfileView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object combine(Object arg0, Object arg1) {
        Canvas c = (Canvas) arg0;
        Paint p = (Paint) arg1;
        switch (kind) {
        case 0: {
            // Both arguments reach this method untyped, so each case checks them for null before
            // drawing.
            GameUtils.checkParameterNotNull(c, "c");
            GameUtils.checkParameterNotNull(p, "p");
            p.setColor(owner.primaryColor);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.7F);
            p.setStrokeJoin(Paint.Join.ROUND);
            // Three points from (5,5) to (13,13) to (5,21) make an open chevron that points right.
            // Round joins soften its tip.
            Path pathRef = new Path();
            pathRef.moveTo(5.0F, 5.0F);
            pathRef.lineTo(13.0F, 13.0F);
            pathRef.lineTo(5.0F, 21.0F);
            c.drawPath(pathRef, p);
            return UnitObject.INSTANCE;
        }
        case 1: {
            GameUtils.checkParameterNotNull(c, "c");
            GameUtils.checkParameterNotNull(p, "p");
            // A closed polygon with two quadratic corners, filled in the accent color.
            Path pathRef = new Path();
            pathRef.moveTo(3.0F, 29.0F);
            pathRef.lineTo(6.5F, 20.0F);
            pathRef.lineTo(22.5F, 4.0F);
            pathRef.quadTo(25.0F, 1.5F, 27.0F, 4.0F);
            pathRef.lineTo(30.0F, 7.0F);
            pathRef.quadTo(32.0F, 9.0F, 29.5F, 11.5F);
            pathRef.lineTo(13.0F, 28.0F);
            pathRef.close();
            p.setColor(owner.accentColor);
            p.setStyle(Paint.Style.FILL);
            c.drawPath(pathRef, p);
            p.setColor(-724251);
            p.setStrokeWidth(1.4F);
            // drawLine ignores the paint style, so these two lines are stroked at 1.4 units even
            // though the style is still FILL.
            c.drawLine(20.8F, 6.4F, 27.8F, 13.4F, p);
            c.drawLine(6.5F, 21.0F, 11.8F, 26.3F, p);
            return UnitObject.INSTANCE;
        }
        case 2: {
            GameUtils.checkParameterNotNull(c, "c");
            GameUtils.checkParameterNotNull(p, "p");
            ClubProfileView.drawPetals(c, p, 58.0F, 48.0F);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.2F);
            // The gradient runs along the line itself, from x 348 to x 978 at y 53, and CLAMP
            // holds the end colors past either end.
            Shader sh = new LinearGradient(348.0F, 53.0F, 978.0F, 53.0F, -9790067, 409114752, Shader.TileMode.CLAMP);
            p.setShader(sh);
            c.drawLine(348.0F, 53.0F, 978.0F, 53.0F, p);
            // Clearing the shader stops later draws with this shared paint from picking up the
            // gradient.
            p.setShader(null);
            return UnitObject.INSTANCE;
        }
        case 3: {
            GameUtils.checkParameterNotNull(c, "c");
            GameUtils.checkParameterNotNull(p, "p");
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.25F);
            Shader sh = new LinearGradient(273.0F, 54.0F, 964.0F, 54.0F, -12219008, 374970505, Shader.TileMode.CLAMP);
            p.setShader(sh);
            c.drawLine(273.0F, 54.0F, 964.0F, 54.0F, p);
            p.setShader(null);
            // The two 463-unit lines leave a 40-unit gap from 531 to 571. The drawPetals
            // call at (551,436) sits at its midpoint.
            float y = 436.0F;
            // This color is set only after the shader is cleared, so the flat color takes effect.
            p.setColor(-9262952);
            c.drawLine(68.0F, y, 531.0F, y, p);
            c.drawLine(571.0F, y, 1034.0F, y, p);
            c.drawLine(514.0F, 284.0F, 514.0F, 325.0F, p);
            p.setColor(-1686397552);
            c.drawLine(747.0F, 479.0F, 747.0F, 519.0F, p);
            ClubProfileView.drawPetals(c, p, 65.0F, 45.0F);
            ClubProfileView.drawPetals(c, p, 551.0F, 436.0F);
            return UnitObject.INSTANCE;
        }
        case 4: {
            GameUtils.checkParameterNotNull(c, "c");
            GameUtils.checkParameterNotNull(p, "p");
            p.setColor(owner.accentColor);
            // The 123 by 3.5 bar is drawn with whatever style the paint already has, because this
            // case sets only the color.
            c.drawRect(0.0F, 0.0F, 123.0F, 3.5F, p);
            return UnitObject.INSTANCE;
        }
        default: {
            GameUtils.checkParameterNotNull(c, "c");
            GameUtils.checkParameterNotNull(p, "p");
            p.setColor(owner.primaryColor);
            p.setStrokeWidth(2.7F);
            // Round caps on two diagonals from (5,5) to (25,25) and from (25,5) to (5,25) draw an
            // X in a 20-unit square.
            p.setStrokeCap(Paint.Cap.ROUND);
            c.drawLine(5.0F, 5.0F, 25.0F, 25.0F, p);
            c.drawLine(25.0F, 5.0F, 5.0F, 25.0F, p);
            return UnitObject.INSTANCE;
        }
        }
    }
}
