package app.lobby;

/** Parameter checks under their short name: o throws when a non-null parameter is null. */
public final class cg {
    private cg() {
    }

    public static void o(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
