/*
 * Custom view that paints the lobby's room list entirely from state held by a LobbyView2: scroll
 * offset, zoom, drag offset, flip progress, paint and the card list. A draw applies the horizontal
 * scroll and zoom, then clips to the table and draws a pull arc and the cards. After the clip it
 * draws the top and bottom edge strips, then an empty-state message, then a rounded button with a
 * downward chevron. computeScroll hands scroll advancing back to the LobbyView2.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import java.util.List;

public final class RoomListCanvas extends View implements Callback {
    public final LobbyView2 table;

    public RoomListCanvas(Context context, LobbyView2 lobbyView2) {
        super(context);
        this.table = lobbyView2;
        // 8 is View.GONE and 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the view starts hidden and is
        // skipped by accessibility services.
        setVisibility(8);
        setImportantForAccessibility(2);
    }

    @Override
    public final void computeScroll() {
        LobbyView2.advanceScroll(this.table);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        // The first save count is kept so the final restoreToCount undoes the translate and scale
        // together.
        int save = canvas.save();
        LobbyView2 lobbyView2 = this.table;
        // scrollOffset is multiplied by density before use, so it is stored in density-independent
        // units. A positive offset shifts the content left.
        canvas.translate(-lobbyView2.scrollOffset * lobbyView2.density, 0.0f);
        float f2 = lobbyView2.zoom;
        RectF rectF2 = lobbyView2.boardRect;
        RectF tableRect = LobbyView2.TABLE_RECT;
        float density = lobbyView2.density;
        // Zoom pivots at the table's left edge and 136 units down, both scaled by density and
        // offset by the board rect's origin.
        canvas.scale(f2, f2, (tableRect.left * density) + rectF2.left, (density * 136.0f) + rectF2.top);
        List cards = lobbyView2.getCards();
        // f4 merges the drag offset and the pull progress into one vertical shift, shared by card
        // layout, clipping and the edge strips.
        float f4 = lobbyView2.dragOffset + lobbyView2.flipProgress;
        RectF mapRect = lobbyView2.mapRect(tableRect);
        // Bottom overscroll is limited to 0..32. For example, getOverscroll 10 with f4 30 gives
        // 40, which is capped to 32.
        float overscroll = Math.min(32.0f, Math.max(0.0f, lobbyView2.getOverscroll() + f4));
        // The top pull is -f4 limited to 0..24. With f4 = -10 it is 10, and halfClamp 5 lowers the
        // clip top by 5 × density.
        float clampFloat = CommonUtils2.clampFloat(-f4, 0.0f, 24.0f);
        float halfClamp = clampFloat / 2;
        int save2 = canvas.save();
        canvas.clipRect(mapRect.left, (lobbyView2.density * halfClamp) + mapRect.top, mapRect.right, mapRect.bottom);
        float flipProgress = lobbyView2.flipProgress;
        Paint paint2 = lobbyView2.paint;
        // Pull indicator: an arc that turns with the pull distance, or spins while refreshing
        if (!(flipProgress <= 0.5f)) {
            // Opacity reaches full at flipProgress 72. For example, at 36 the factor is 0.5,
            // giving alpha 110 out of 220.
            float clampFloat2 = CommonUtils2.clampFloat(flipProgress / 72.0f, 0.0f, 1.0f);
            float centerX = (tableRect.centerX() * lobbyView2.density) + rectF2.left;
            // The arc center stays 21 units below the table top until flipProgress passes 42.
            // After that it moves down by half the progress.
            float lerp = (CommonUtils2.maxFloat(lobbyView2.flipProgress * 0.5f, 21.0f) + tableRect.top) * lobbyView2.density + rectF2.top;
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeCap(Paint.Cap.ROUND);
            paint2.setStrokeWidth(lobbyView2.density * 3.0f);
            paint2.setColor(LobbyView2.withAlpha(lobbyView2.game.color, (int) (220.0f * clampFloat2)));
            float f8 = lobbyView2.density * 9.0f;
            RectF rectF4 = new RectF(centerX - f8, lerp - f8, f8 + centerX, f8 + lerp);
            float turn;
            if (lobbyView2.spinning) {
                // While spinning, the angle comes from the clock instead of the pull: one full
                // turn every 850 ms. For example, 425 ms into a cycle gives 0.5 × 360 = 180
                // degrees. The alpha set earlier is not changed here.
                clampFloat2 = ((float) (SystemClock.uptimeMillis() % 850L)) / 850L;
                turn = 360.0f;
            } else {
                turn = 180.0f;
            }
            float angle = clampFloat2 * turn;
            canvas.save();
            canvas.rotate(angle, centerX, lerp);
            canvas.drawArc(rectF4, -80.0f, 275.0f, false, paint2);
            canvas.restore();
            paint2.setStrokeCap(Paint.Cap.BUTT);
            paint2.setStyle(Paint.Style.FILL);
            if (lobbyView2.spinning) {
                // Requesting the next animation frame keeps the spin moving. Without it, the arc
                // would stay still until some other redraw.
                lobbyView2.hostView.postInvalidateOnAnimation();
            }
        }
        lobbyView2.drawCards(canvas, cards, f4, LobbyView2.computeCardSpacing(cards.size(), f4, tableRect.top, tableRect.bottom));
        // Restoring to save2 removes the clip, so the edge strips that follow can extend past the
        // clipped table area.
        canvas.restoreToCount(save2);
        if (clampFloat > 0.0f) {
            float top = tableRect.top;
            // The top strip spans from the table top minus the full pull down to the table top
            // plus half of it.
            lobbyView2.drawEdge(canvas, cards, f4, top - clampFloat, top + halfClamp, true);
        }
        if (overscroll > 0.0f) {
            float bottom = tableRect.bottom;
            lobbyView2.drawEdge(canvas, cards, f4, bottom, bottom + overscroll, false);
        }
        if (cards.isEmpty()) {
            RectF r2 = lobbyView2.mapRect(new RectF(500.0f, 345.0f, 1700.0f, 650.0f));
            GameType gameType2 = lobbyView2.game;
            GameUtils.checkParameterNotNull(gameType2, "game");
            String str;
            // The first message is shown when the URL string is not blank and the game is absent
            // from syncingGames. Otherwise BOMB games use a label built from roomInfo when
            // hasRecentRooms is set, and other games use a separate message when amountEmpty is
            // set.
            if (!StringUtils.isBlank("https://api.service.example") && !lobbyView2.syncingGames.contains(gameType2)) {
                str = "房间同步中…";
            } else if (lobbyView2.game == GameType.BOMB) {
                str = lobbyView2.hasRecentRooms ? Easing.formatLabel("暂无", lobbyView2.roomInfo.label, "房间") : "暂无有玩家或已开局的房间";
            } else {
                str = lobbyView2.amountEmpty ? "当前金额暂无房间" : "暂无有玩家或已开局的房间";
            }
            lobbyView2.drawText(28.0f, Color.rgb(103, 116, 158), canvas, r2, str);
        }
        float f10 = lobbyView2.getOverscroll();
        // The button appears only when no pull is showing (flipProgress ≤ 0.5), overscroll is
        // positive, and dragOffset is still more than 0.5 above -overscroll.
        if (!(lobbyView2.flipProgress > 0.5f) && !(f10 <= 0.0f) && !(lobbyView2.dragOffset <= (-f10) + 0.5f)) {
            RectF r4 = lobbyView2.mapRect(LobbyView2.BUTTON_RECT);
            Paint.Style style2 = Paint.Style.FILL;
            paint2.setStyle(style2);
            // A translucent fill is drawn first, then a white outline on the same rounded rect.
            // The paint is switched back to FILL afterwards because the paint object is shared.
            paint2.setColor(Color.argb(126, 247, 252, 255));
            canvas.drawRoundRect(r4, lobbyView2.density * 17.0f, lobbyView2.density * 17.0f, paint2);
            Paint.Style style3 = Paint.Style.STROKE;
            paint2.setStyle(style3);
            paint2.setStrokeWidth(lobbyView2.density * 1.1f);
            paint2.setColor(Color.argb(144, 255, 255, 255));
            canvas.drawRoundRect(r4, lobbyView2.density * 17.0f, lobbyView2.density * 17.0f, paint2);
            paint2.setStyle(style3);
            paint2.setStrokeCap(Paint.Cap.ROUND);
            paint2.setStrokeJoin(Paint.Join.ROUND);
            paint2.setStrokeWidth(lobbyView2.density * 3.5f);
            paint2.setColor(LobbyView2.withAlpha(lobbyView2.game.color, 220));
            // Two strokes meet at a point 5 units below the center, forming a downward chevron 18
            // units wide.
            canvas.drawLine(r4.centerX() - (lobbyView2.density * 9.0f), r4.centerY() - (lobbyView2.density * 4.0f), r4.centerX(), r4.centerY() + (lobbyView2.density * 5.0f), paint2);
            canvas.drawLine(r4.centerX(), r4.centerY() + (lobbyView2.density * 5.0f), r4.centerX() + (lobbyView2.density * 9.0f), r4.centerY() - (lobbyView2.density * 4.0f), paint2);
            paint2.setStrokeCap(Paint.Cap.BUTT);
            paint2.setStyle(style2);
        }
        canvas.restoreToCount(save);
    }
}
