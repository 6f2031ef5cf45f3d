package app.lobby;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.AbstractList;

/**
 * The Xinhua Bomb table's background skins as a list, one bitmap per skin index (0 to 2, the
 * index the table stores under its skin preference). Bitmaps come from TableSkinManager's cache,
 * so a skin is decoded once for every table that shows it.
 */
public final class BackgroundSource extends AbstractList {
    public final Resources resources;

    public BackgroundSource(Resources resources) {
        this.resources = resources;
    }

    @Override
    public final Bitmap get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("skin " + index);
        }
        return TableSkinManager.INSTANCE.getSkinBitmap(this.resources, index);
    }

    @Override
    public final int size() {
        return TableSkinManager.skinResIds.length;
    }
}
