/*
 * Lets a type receive a ShapeAppearance value through a single setter.
 */
package app.lobby;

public interface ShapeAwareView {
    void setShapeAppearanceModel(ShapeAppearance shapeAppearanceModel);
}
