/*
 * Maps each icon to its 512-pixel cell in a three-column sprite atlas and stores a width per icon.
 */
package app.lobby;

import android.graphics.Rect;

public enum IconSprite {

    RECORDS(0, 27.5f),
    HEADPHONES(1, 31.875f),
    VERIFIED(2, 37.5f),
    MESSAGE(3, 39.125f),
    SETTINGS(4, 35.5f),
    MATCHING(5, 52.75f),
    HOUSE(6, 37.25f),
    PLUS(7, 22.875f),
    CHEVRON(8, 11.75f);

    public final float width;
    
    // 图集中对应的 512×512 格子（每行 3 格）
    public final Rect bounds;

    IconSprite(int index, float width) {
        this.width = width;
        // For example MATCHING, index 5, is column 2, row 1: Rect(1024, 512, 1536, 1024).
        int column = index % 3;
        int row = index / 3;
        this.bounds = new Rect(
                column * 512,
                row * 512,
                (column + 1) * 512,
                (row + 1) * 512
        );
    }
}
