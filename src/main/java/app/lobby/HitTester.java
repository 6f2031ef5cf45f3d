/*
 * Single-method contract reporting whether point (x, y) hits its implementer.
 */
package app.lobby;

public interface HitTester {
    boolean hitTest(float x, float y);
}
