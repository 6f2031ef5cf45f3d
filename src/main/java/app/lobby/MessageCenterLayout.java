/*
 * Holds the immutable layout settings for message-centre rows, compared by value through equals
 * and hashCode. computeBounds turns the image size, side and offsets into the image rectangle for
 * a row with a given top. It keeps that rectangle within fixed horizontal limits and inside the
 * row vertically.
 */
package app.lobby;

public final class MessageCenterLayout {

    public final float detailImageHeight;
    public final float imageHeight;
    public final float imageOffsetX;
    public final float imageOffsetY;
    public final String imageSide;
    public final float imageWidth;
    public final float panelOffsetX;
    public final float panelOffsetY;
    public final float panelScale;
    public final float rowGap;
    public final float rowHeight;
    public final float textOffsetX;
    public final float textOffsetY;

    /**
     * The defaults are a scale of 1, no panel, image or text offsets, 128-unit rows with an 8-unit
     * gap, a 400 by 112 image on the left, and a detail image 222 high.
     */
    public MessageCenterLayout() {
        this(1.0F, 0.0F, 0.0F, 128.0F, 8.0F,
             400.0F, 112.0F, "left", 0.0F, 0.0F,
             0.0F, 0.0F, 222.0F);
    }

    public MessageCenterLayout(float panelScale, float offsetX, float offsetY,
                               float rowHeight, float rowGap, float imageWidth, float imageHeight,
                               String imageSide, float imageOffsetX, float imageOffsetY,
                               float textOffsetX, float textOffsetY, float detailImageHeight) {
        // imageSide is the only reference field, so it is the one field checked for null.
        GameUtils.checkParameterNotNull(imageSide, "imageSide");
        this.panelScale = panelScale;
        this.panelOffsetX = offsetX;
        this.panelOffsetY = offsetY;
        this.rowHeight = rowHeight;
        this.rowGap = rowGap;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageSide = imageSide;
        this.imageOffsetX = imageOffsetX;
        this.imageOffsetY = imageOffsetY;
        this.textOffsetX = textOffsetX;
        this.textOffsetY = textOffsetY;
        this.detailImageHeight = detailImageHeight;
    }

    /**
     * A side of "right" puts the image's right edge at 966, and any other side value starts the
     * image at 34. The offset is then added, and the result is clamped to the range 24 through 976
     * minus the width. The defaults give 34; a 400-wide image on the right gives 566, which is
     * under the 576 limit.
     */
    public final Bounds computeBounds(float rowTop) {
        float baseX = GameUtils.valuesEqual(this.imageSide, "right")
                ? (948.0f + 18.0f - this.imageWidth)
                : (18.0f + 16.0f);

        float left = CommonUtils2.clampFloat(baseX + this.imageOffsetX,
                                  24.0f, 976.0f - this.imageWidth);

        // The image sits 8 below the row top plus its offset, clamped to leave at least 2 units
        // above and below it inside the row. With the defaults and rowTop 0, the range is 2 to 14
        // and the top is 8.
        float imageTop = CommonUtils2.clampFloat(rowTop + 8.0f + this.imageOffsetY,
                                      rowTop + 2.0f,
                                      rowTop + this.rowHeight - this.imageHeight - 2.0f);

        return new Bounds(left, imageTop, this.imageWidth, this.imageHeight);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageCenterLayout)) return false;

        MessageCenterLayout that = (MessageCenterLayout) other;

        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which ==
        // does not.
        if (Float.compare(this.panelScale, that.panelScale) != 0) return false;
        if (Float.compare(this.panelOffsetX, that.panelOffsetX) != 0) return false;
        if (Float.compare(this.panelOffsetY, that.panelOffsetY) != 0) return false;
        if (Float.compare(this.rowHeight, that.rowHeight) != 0) return false;
        if (Float.compare(this.rowGap, that.rowGap) != 0) return false;
        if (Float.compare(this.imageWidth, that.imageWidth) != 0) return false;
        if (Float.compare(this.imageHeight, that.imageHeight) != 0) return false;
        if (!GameUtils.valuesEqual(this.imageSide, that.imageSide)) return false;
        if (Float.compare(this.imageOffsetX, that.imageOffsetX) != 0) return false;
        if (Float.compare(this.imageOffsetY, that.imageOffsetY) != 0) return false;
        if (Float.compare(this.textOffsetX, that.textOffsetX) != 0) return false;
        if (Float.compare(this.textOffsetY, that.textOffsetY) != 0) return false;
        return Float.compare(this.detailImageHeight, that.detailImageHeight) == 0;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with a factor of 31, in the same order that equals compares
        // them; Float.hashCode agrees with Float.compare on NaN and signed zero.
        int result = Float.hashCode(this.panelScale) * 31;
        result = StringUtils.combineFloatHash(this.panelOffsetX, result, 31);
        result = StringUtils.combineFloatHash(this.panelOffsetY, result, 31);
        result = StringUtils.combineFloatHash(this.rowHeight, result, 31);
        result = StringUtils.combineFloatHash(this.rowGap, result, 31);
        result = StringUtils.combineFloatHash(this.imageWidth, result, 31);
        result = StringUtils.combineFloatHash(this.imageHeight, result, 31);
        result = StringUtils.combineStringHash(this.imageSide, result, 31);
        result = StringUtils.combineFloatHash(this.imageOffsetX, result, 31);
        result = StringUtils.combineFloatHash(this.imageOffsetY, result, 31);
        result = StringUtils.combineFloatHash(this.textOffsetX, result, 31);
        result = StringUtils.combineFloatHash(this.textOffsetY, result, 31);
        return Float.hashCode(this.detailImageHeight) + result;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields by name, in constructor order.
        return "MessageCenterLayout(panelScale=" + this.panelScale +
               ", panelOffsetX=" + this.panelOffsetX +
               ", panelOffsetY=" + this.panelOffsetY +
               ", rowHeight=" + this.rowHeight +
               ", rowGap=" + this.rowGap +
               ", imageWidth=" + this.imageWidth +
               ", imageHeight=" + this.imageHeight +
               ", imageSide=" + this.imageSide +
               ", imageOffsetX=" + this.imageOffsetX +
               ", imageOffsetY=" + this.imageOffsetY +
               ", textOffsetX=" + this.textOffsetX +
               ", textOffsetY=" + this.textOffsetY +
               ", detailImageHeight=" + this.detailImageHeight + ")";
    }

}
