/*
 * Draws part of a ChatBubbleOverlay when called, in one of two kinds picked by constructor
 * argument order. Kind 0 draws a tab button. The selected tab first gets the social-tab-button
 * background, then the tab's icon, in its -light form when the tab is not selected. Kind 1 draws
 * one row 43 units tall: a glass-white rounded fill, a highlight outline, a tan-tinted speaker
 * icon and the row's StaticLayout, centred vertically. Both draw on the given canvas and return
 * UnitObject.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.StaticLayout;

import java.util.List;

public final class TabDrawer implements ValueProvider {

    public final int tab;
    public final Canvas canvas;
    public final ChatBubbleOverlay host;
    public final int kind;

    public TabDrawer(ChatBubbleOverlay host, int tab, Canvas canvas) {
        this.kind = 0;
        this.host = host;
        this.tab = tab;
        this.canvas = canvas;
    }

    public TabDrawer(ChatBubbleOverlay host, Canvas canvas, int tab) {
        this.kind = 1;
        this.host = host;
        this.canvas = canvas;
        this.tab = tab;
    }

    @Override
    public final Object getValue() {
        switch (kind) {
        case 0:
            ChatBubbleOverlay host = this.host;
            if (host.tabIndex == this.tab) {
                ChatBubbleOverlay.drawCachedBitmap(host, this.canvas, "social-tab-button", 0.0f, 5.5f, 120.0f, 33.0f);
            }
            StringBuilder sb = new StringBuilder();
            // Tab 0 uses tab-phrases and any other tab uses tab-emotes; e.g. tab 1 while tab 0 is
            // selected draws tab-emotes-light.
            sb.append(this.tab == 0 ? "tab-phrases" : "tab-emotes");
            String str = "-light";
            sb.append(host.tabIndex == this.tab ? "" : str);
            ChatBubbleOverlay.drawCachedBitmap(host, this.canvas, sb.toString(), 8.0f, 7.0f, 104.0f, 30.0f);
            return UnitObject.INSTANCE;
        default:
            ChatBubbleOverlay host3 = this.host;
            host3.paint.setColor(PaletteColors.colorGlassWhite);
            // The row is 24 narrower than the panel; e.g. a panel 300 wide gives a row 276 wide.
            float width$iv = host3.panelWidth - 24.0f;
            float leading$iv = 43.0f;
            RectF rectF2 = new RectF(0.0f, 0.0f, width$iv, leading$iv);
            Canvas canvas = this.canvas;
            canvas.drawRoundRect(rectF2, 7.0f, 7.0f, host3.paint);
            // The shared paint switches to stroke for the outline and back to fill afterwards, and
            // its colour filter is cleared after the icon, so later users get a fill paint with no
            // filter.
            host3.paint.setStyle(Paint.Style.STROKE);
            host3.paint.setStrokeWidth(0.7f);
            host3.paint.setColor(PaletteColors.colorHighlight);
            RectF rectF = new RectF(0.0f, 0.0f, width$iv, leading$iv);
            float rx = 7.0f;
            float ry = 7.0f;
            canvas.drawRoundRect(rectF, rx, ry, host3.paint);
            host3.paint.setStyle(Paint.Style.FILL);
            host3.paint.setColorFilter(new PorterDuffColorFilter(PaletteColors.colorTan, PorterDuff.Mode.SRC_IN));
            ChatBubbleOverlay.drawCachedBitmap(host3, this.canvas, "speaker", 9.0f, 12.5f, 16.0f, 18.0f);
            host3.paint.setColorFilter(null);
            // emoteCatalog gives a list of prebuilt text layouts; tab is used as the row index
            // into it.
            StaticLayout staticLayout = (StaticLayout) ((List) host3.emoteCatalog.getValue()).get(this.tab);
            GameUtils.checkNotNullExpression(staticLayout, "get(...)");
            StaticLayout layout = staticLayout;
            // The save and restoreToCount pair undoes the translate, so later drawing on this
            // canvas keeps its origin.
            int save = this.canvas.save();
            // Text starts 34 units in, past the speaker icon, and is centred; e.g. a layout 23
            // tall is moved down (43 - 23) / 2 = 10.
            this.canvas.translate(34.0f, (43.0f - ((float) layout.getHeight())) / 2.0f);
            layout.draw(this.canvas);
            this.canvas.restoreToCount(save);
            return UnitObject.INSTANCE;
        }
    }
}
