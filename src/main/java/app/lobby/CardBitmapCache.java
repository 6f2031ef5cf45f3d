package app.lobby;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;

/**
 * The card faces of one face style, by image name ("gf_spade_a", "gf_joker_red", "gf_back").
 * A face is decoded from its drawable on first get and kept; a missing drawable throws, as
 * CardRenderer3.loadCardBitmap does.
 */
public final class CardBitmapCache extends LinkedHashMap {
    public final Resources resources;
    public final int style;

    public CardBitmapCache(Resources resources, int style) {
        this.resources = resources;
        this.style = style;
    }

    @Override
    public synchronized Object get(Object name) {
        Object bitmap = super.get(name);
        if (bitmap == null && name instanceof String) {
            bitmap = CardRenderer3.loadCardBitmap(this.resources, this.style, (String) name);
            put(name, bitmap);
        }
        return bitmap;
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
