/*
 * Builds one 560x100 bitmap per game, filled with a left-to-right gradient in two fixed colours
 * for that game. Each bitmap is stored in a map keyed by the game, so it is drawn only once.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import java.util.LinkedHashMap;

/**
 * The header images of the dissolve dialog, one per game, made once and kept. Each is a
 * horizontal band in the game's colours.
 */
public final class DissolveImages {
    public static final LinkedHashMap cache = new LinkedHashMap();

    private DissolveImages() {
    }

    /**
     * Synchronized on the class, so two threads asking for the same game can't both build its
     * bitmap. Later calls return the same Bitmap instance to every caller.
     */
    public static synchronized Bitmap getBitmap(Context context, GameType game) {
        Bitmap bitmap = (Bitmap) cache.get(game);
        if (bitmap != null) return bitmap;
        int start;
        int end;
        if (game == GameType.BOMB) {
            start = 0xFFB2452E;
            end = 0xFFE8A33D;
        } else if (game == GameType.RUN_FAST) {
            start = 0xFF2F6FB3;
            end = 0xFF5EC4E8;
        } else if (game == GameType.WORD_CARDS) {
            start = 0xFF6B4A2B;
            end = 0xFFC99A5B;
        } else {
            start = 0xFF2E7D4F;
            end = 0xFF7CC48F;
        }
        bitmap = Bitmap.createBitmap(560, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs along x only, so every row of pixels is the same. CLAMP would hold the
        // end colours past x 0 and x 560.
        paint.setShader(new LinearGradient(0, 0, 560, 0, start, end, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, 560, 100, paint);
        cache.put(game, bitmap);
        return bitmap;
    }
}
