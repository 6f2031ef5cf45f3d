package app.lobby;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ClampFunction's kinds under the name some callers use (GET /me after a card-pool change,
 * refreshClubs, the avatar file filter, the battle-records mappers ...); a Kotlin caller that
 * takes a function gets the same kinds as one.
 */
public final class ValueMapper implements Transformer2, Function1 {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        return new ClampFunction(this.kind).transform(value);
    }

    @Override
    public final Object invoke(Object value) {
        Object result = transform(value);
        return result == UnitObject.INSTANCE ? Unit.INSTANCE : result;
    }
}
