/*
 * Identity Transformer3: transform returns the very wrapper it receives.
 */
package app.lobby;

public final class NoOpTransform implements Transformer3 {
    @Override
    public final ValueWrapper transform(ValueWrapper value) {
        return value;
    }
}
