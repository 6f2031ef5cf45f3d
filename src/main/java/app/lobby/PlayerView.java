/*
 * Custom View with four drawing behaviours, one per constructor, chosen by mode in onDraw. Mode 0
 * paints a rounded report tile with a portrait and a team label. Mode 1 strokes curves whose
 * number depends on how many other players are in a list. Mode 2 draws an online-status dot with
 * an optional pulsing halo. Mode 3 fills and outlines a tab-shaped path that onSizeChanged
 * rebuilds for the current width. The three Object fields hold different types in each mode and
 * are cast back in onDraw.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PlayerView extends View {
    public final int mode;
    public final Object source;
    public final Object payload;
    public final Object paint;

    public PlayerView(MainActivity context, ClubLobbyView clubLobbyView) {
        super(context);
        this.mode = 3;
        this.source = clubLobbyView;
        this.payload = new Path();
        this.paint = new Paint(1);
        setImportantForAccessibility(2);
    }

    public PlayerView(ClubLobbyView clubLobbyView, Boolean bool) {
        super(clubLobbyView.getContext());
        String str;
        this.mode = 2;
        this.source = clubLobbyView;
        this.payload = bool;
        this.paint = new Paint(1);
        // The description uses the same three-way split as the dot color in onDraw: TRUE, FALSE,
        // or null for an unknown status.
        if (GameUtils.valuesEqual(bool, Boolean.TRUE)) {
            str = "有玩家离线";
        } else {
            if (!GameUtils.valuesEqual(bool, Boolean.FALSE)) {
                if (bool != null) {
                    throw new ComboException();
                }
                str = "在线状态未知";
            } else {
                str = "无已知离线";
            }
        }
        setContentDescription(str);
        setImportantForAccessibility(1);
    }

    public PlayerView(AllianceView allianceView, ArrayList arrayList, JSONObject jSONObject, Context context) {
        super(context);
        this.mode = 1;
        this.paint = allianceView;
        this.payload = arrayList;
        this.source = jSONObject;
    }

    public PlayerView(BombReportPlayer bombReportPlayer, ReportDialogView reportDialogView, Context context) {
        super(context);
        this.mode = 0;
        this.payload = bombReportPlayer;
        this.source = reportDialogView;
        this.paint = new Paint(3);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Object sourceObj = this.source;
        Object payloadObj = this.payload;
        Object paintObj = this.paint;
        switch (this.mode) {
            case 0:
                GameUtils.checkParameterNotNull(canvas, "c");
                Path path = new Path();
                // The corner radius follows the dialog scale, so a scale of 2 gives 10-pixel
                // corners. The clip keeps both the fill and the portrait inside the rounded
                // outline until restore.
                path.addRoundRect(new RectF(0.0f, 0.0f, getWidth(), getHeight()), 5 * ((ReportDialogView) sourceObj).scale, 5 * ((ReportDialogView) sourceObj).scale, Path.Direction.CW);
                canvas.save();
                canvas.clipPath(path);
                Paint paint = (Paint) paintObj;
                paint.setColor(1442840575);
                canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
                BombReportPlayer bombReportPlayer = (BombReportPlayer) payloadObj;
                Bitmap bitmap = bombReportPlayer.portrait;
                if (bitmap != null) {
                    // The same Paint has just filled the backdrop, so its color is set again
                    // before the portrait is stretched across the whole view.
                    paint.setColor(-1);
                    canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, getWidth(), getHeight()), paint);
                }
                canvas.restore();
                String str = bombReportPlayer.team;
                if (str != null) {
                    TextRenderer.draw(canvas, 0.0f, 0.0f, getWidth(), str);
                    break;
                }
                break;
            case 1:
                GameUtils.checkParameterNotNull(canvas, "c");
                // A new stroke Paint is made on every frame. Its color comes from the alliance
                // view, and alpha 166 leaves it partly transparent.
                Paint paint2 = new Paint(1);
                paint2.setColor(((AllianceView) paintObj).primaryColor);
                paint2.setAlpha(166);
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeWidth(2.0f);
                canvas.save();
                // All curve coordinates are fixed and shifted 121 pixels down, so they do not
                // scale with the view.
                canvas.translate(0.0f, 121.0f);
                Path path2 = new Path();
                path2.moveTo(248.0f, 260.0f);
                path2.quadTo(370.0f, 278.0f, 490.0f, 255.0f);
                ArrayList arrayList = (ArrayList) payloadObj;
                // Number of players other than the current one
                int otherCount = 0;
                if (!arrayList.isEmpty()) {
                    for (JSONObject object : (ArrayList<JSONObject>) arrayList) {
                        // Entries are compared by their "id" values, and optInt gives 0 when the
                        // key is missing. An entry and the current player that both lack an id
                        // therefore match, and that entry is not counted.
                        if (object.optInt("id") != ((JSONObject) sourceObj).optInt("id") && ++otherCount < 0) {
                            CollectionUtilsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // The base curve is always drawn. One other player adds an upper curve and two or
                // more add a lower one, so the current player plus three others gives three
                // curves.
                if (otherCount > 0) {
                    path2.moveTo(237.0f, 217.0f);
                    path2.quadTo(294.0f, 151.0f, 361.0f, 150.0f);
                }
                if (otherCount > 1) {
                    path2.moveTo(238.0f, 302.0f);
                    path2.quadTo(296.0f, 335.0f, 353.0f, 352.0f);
                }
                canvas.drawPath(path2, paint2);
                canvas.restore();
                break;
            case 2:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                // Half the shorter side, so a 44 by 60 view gives radius 22.
                float radius = Math.min(getWidth(), getHeight()) / 2.0f;
                ClubLobbyView clubLobbyView = (ClubLobbyView) sourceObj;
                Boolean bool = (Boolean) payloadObj;
                int green;
                int blue;
                int red;
                if (GameUtils.valuesEqual(bool, Boolean.TRUE)) {
                    green = 82;
                    blue = 73;
                    red = 184;
                } else if (GameUtils.valuesEqual(bool, Boolean.FALSE)) {
                    green = 134;
                    blue = 108;
                    red = 35;
                } else {
                    if (bool != null) {
                        throw new ComboException();
                    }
                    green = 148;
                    blue = 138;
                    red = 131;
                }
                Paint paint3 = (Paint) paintObj;
                paint3.setColor(Color.rgb(red, green, blue));
                // The halo is drawn only for a FALSE status, while animators are enabled, the view
                // is shown and the window visibility check passes. postInvalidateOnAnimation then
                // asks for the next frame, so the animation stops as soon as any of these checks
                // fails.
                if (GameUtils.valuesEqual(bool, Boolean.FALSE) && ClubLobbyView.animatorsEnabled(clubLobbyView) && isShown() && getWindowVisibility() == 0) {
                    // Pulsing halo with a 2.2 second period
                    float pulse = (float) ((1.0d - Math.cos(((SystemClock.uptimeMillis() % 2200) / 2200.0d) * 2.0d * 3.141592653589793d)) * 0.5d);
                    // The phase is uptime modulo 2200, scaled to 0..1. At 1100 ms, cos(π) = -1
                    // gives pulse 1, so alpha moves between 26 and 61.
                    paint3.setAlpha((int) ((35.0f * pulse) + 26.0f));
                    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, EaseKt.ease(pulse, 0.27f, 0.73f, radius), paint3);
                    postInvalidateOnAnimation();
                }
                // Alpha goes back to full before the core dot is drawn at 6/11 of the radius, for
                // example 12 pixels for radius 22.
                paint3.setAlpha(255);
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (radius * 6.0f) / 11.0f, paint3);
                break;
            default:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                Paint paint4 = (Paint) paintObj;
                ClubLobbyView clubLobbyView2 = (ClubLobbyView) sourceObj;
                paint4.setColor(clubLobbyView2.lightColor);
                paint4.setStyle(Paint.Style.FILL);
                canvas.drawPath((Path) payloadObj, paint4);
                paint4.setColor(clubLobbyView2.mintColor);
                paint4.setStyle(Paint.Style.STROKE);
                paint4.setStrokeWidth(1.0f);
                canvas.drawPath((Path) payloadObj, paint4);
                break;
        }
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        switch (this.mode) {
            case 3:
                float f = w;
                Path path = (Path) this.payload;
                // reset clears the previous outline; without it, every resize would add another
                // tab to the same path.
                path.reset();
                // The tab spans the full width. It rises from y 74.5 at each edge to a flat top at
                // y 4, running from x 45 to the width minus 45, for example 45 to 355 at width
                // 400. Heights are fixed.
                path.moveTo(0.0f, 74.5f);
                path.cubicTo(20.0f, 74.5f, 23.0f, 57.0f, 26.0f, 28.0f);
                path.quadTo(27.0f, 4.0f, 45.0f, 4.0f);
                path.lineTo(f - 45.0f, 4.0f);
                path.quadTo(f - 27.0f, 4.0f, f - 26.0f, 28.0f);
                path.cubicTo(f - 23.0f, 57.0f, f - 20.0f, 74.5f, f, 74.5f);
                break;
            default:
                super.onSizeChanged(w, h, oldw, oldh);
                break;
        }
    }
}
