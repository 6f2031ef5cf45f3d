/*
 * Returns the Random held by a RandomThreadLocal, checked for null before the cast, as this
 * RandomSource's generator.
 */
package app.lobby;

import java.util.Random;

public final class RandomHolder extends RandomSource {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public final Random random() {
        Object r = this.randomHolder.get();
        GameUtils.checkNotNullExpression(r, "get(...)");
        return (Random) r;
    }
}
