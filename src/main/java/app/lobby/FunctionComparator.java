package app.lobby;

import java.util.Comparator;

/** A comparator made from a two-argument sort function (such as GameRoom2's card sort). */
public final class FunctionComparator implements Comparator {
    public final Object function;
    public final int kind;

    public FunctionComparator(Object function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (this.function instanceof Comparator) return ((Comparator) this.function).compare(first, second);
        return ((Number) ((kotlin.jvm.functions.Function2) this.function).invoke(first, second)).intValue();
    }
}
