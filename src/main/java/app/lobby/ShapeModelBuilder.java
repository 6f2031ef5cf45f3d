/*
 * Each corner size starts as a zero-size fixed corner, so any corner left unset builds square;
 * build passes the four current references to a new ShapeAppearance.
 */
package app.lobby;

/**
 * Builds a ShapeAppearance corner by corner.
 */
public final class ShapeModelBuilder {
    public RectMeasure topLeft = new FixedCornerSize(0.0f);
    public RectMeasure topRight = new FixedCornerSize(0.0f);
    public RectMeasure bottomRight = new FixedCornerSize(0.0f);
    public RectMeasure bottomLeft = new FixedCornerSize(0.0f);

    public ShapeAppearance build() {
        return new ShapeAppearance(this.topLeft, this.topRight, this.bottomRight, this.bottomLeft);
    }
}
