/*
 * Sets symbol images cut from one shared sheet, which is decoded on first use and then kept in
 * static state. Each 96 by 96 tile is cached by index. Example: index 2 takes the tile whose top
 * edge is at y 192.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obnevio.chesslobby.online.R;

import java.util.LinkedHashMap;

public abstract class SymbolImageCache {
    public static final LinkedHashMap symbolCache = new LinkedHashMap();
    public static Bitmap symbolSheet;

    public static void setSymbolImage(ImageView view, int index) {
        LinkedHashMap bmCache = symbolCache;
        Integer key = Integer.valueOf(index);
        Object cached = bmCache.get(key);
        if (cached == null) {
            Bitmap sheet = symbolSheet;
            if (sheet == null) {
                sheet = BitmapFactory.decodeResource(view.getResources(), R.drawable.replay_ios_symbols);
                symbolSheet = sheet;
            }

            cached = Bitmap.createBitmap(sheet, 0, index * 96, 96, 96);
            GameUtils.checkNotNullExpressionValue(cached, "createBitmap(...)");
            bmCache.put(key, cached);
        }

        view.setImageBitmap((Bitmap) cached);
    }
}
