package app.lobby;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Small stateless functions chosen by kind: 4 and 5 read battle-records responses (ClampFunction),
 * 7 formats a byte as two hex digits, 8 keeps plain files, 25 steps from a context to the context
 * it wraps (null at the end). Every other kind is a callback that ignores what it is given: the
 * callers pass it where a result needs no handling.
 */
public final class ValueMapper implements Transformer2, ValueProvider, Function0, Function1, Serializable {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        switch (this.kind) {
            case 4:
            case 5:
                // The battle-records mappers (4 the response as it is, 5 its canViewAllRecords
                // flag) are ClampFunction's kinds of the same numbers.
                return new ClampFunction(this.kind).transform(value);
            case 7:
                return String.format(Locale.ROOT, "%02x", Byte.valueOf(((Number) value).byteValue()));
            case 8:
                return Boolean.valueOf(((File) value).isFile());
            case 25:
                return value instanceof ContextWrapper ? ((ContextWrapper) value).getBaseContext() : null;
            default:
                return UnitObject.INSTANCE;
        }
    }

    @Override
    public final Object getValue() {
        return UnitObject.INSTANCE;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value) {
        Object result = transform(value);
        return result == UnitObject.INSTANCE ? Unit.INSTANCE : result;
    }
}
