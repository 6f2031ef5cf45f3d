package app.lobby;

/**
 * Builds a ShapeAppearanceModel: the four corner treatments and sizes and the four edges. The
 * no-argument form starts from the defaults (rounded corners of size 0, plain edges); the int
 * form starts empty, for a copy that sets every field.
 */
public final class ShapeAppearanceBuilder {
    public AppUtils topLeftCorner;
    public AppUtils topRightCorner;
    public AppUtils bottomRightCorner;
    public AppUtils bottomLeftCorner;
    public RectMeasure topLeftCornerSize;
    public RectMeasure topRightCornerSize;
    public RectMeasure bottomRightCornerSize;
    public RectMeasure bottomLeftCornerSize;
    public AppHelper topEdge;
    public AppHelper bottomEdge;
    public AppHelper leftEdge;
    public AppHelper rightEdge;

    public ShapeAppearanceBuilder() {
        ShapeAppearanceModel defaults = new ShapeAppearanceModel();
        this.topLeftCorner = defaults.topLeftCorner;
        this.topRightCorner = defaults.topRightCorner;
        this.bottomRightCorner = defaults.bottomRightCorner;
        this.bottomLeftCorner = defaults.bottomLeftCorner;
        this.topLeftCornerSize = defaults.topLeftCornerSize;
        this.topRightCornerSize = defaults.topRightCornerSize;
        this.bottomRightCornerSize = defaults.bottomRightCornerSize;
        this.bottomLeftCornerSize = defaults.bottomLeftCornerSize;
        this.topEdge = defaults.topEdge;
        this.bottomEdge = defaults.bottomEdge;
        this.leftEdge = defaults.leftEdge;
        this.rightEdge = defaults.rightEdge;
    }

    public ShapeAppearanceBuilder(int unused) {
    }

    /**
     * The size a corner treatment carries itself, or -1 when it has none (every treatment here
     * takes its size from the corner size).
     */
    public static float cornerTreatmentSize(AppUtils treatment) {
        return -1.0f;
    }

    public ShapeAppearanceModel build() {
        ShapeAppearanceModel model = new ShapeAppearanceModel(0);
        model.topLeftCorner = this.topLeftCorner;
        model.topRightCorner = this.topRightCorner;
        model.bottomRightCorner = this.bottomRightCorner;
        model.bottomLeftCorner = this.bottomLeftCorner;
        model.topLeftCornerSize = this.topLeftCornerSize;
        model.topRightCornerSize = this.topRightCornerSize;
        model.bottomRightCornerSize = this.bottomRightCornerSize;
        model.bottomLeftCornerSize = this.bottomLeftCornerSize;
        model.topEdge = this.topEdge;
        model.bottomEdge = this.bottomEdge;
        model.leftEdge = this.leftEdge;
        model.rightEdge = this.rightEdge;
        return model;
    }
}
