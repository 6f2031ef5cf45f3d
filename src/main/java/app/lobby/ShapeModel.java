package app.lobby;

/** The shape a bounds-clipping drawable draws: a shape appearance with its corner sizes. */
public class ShapeModel extends ShapeAppearance {
    public ShapeModel() {
        super();
    }

    public ShapeModel(RectMeasure topLeft, RectMeasure topRight, RectMeasure bottomRight, RectMeasure bottomLeft) {
        super(topLeft, topRight, bottomRight, bottomLeft);
    }
}
