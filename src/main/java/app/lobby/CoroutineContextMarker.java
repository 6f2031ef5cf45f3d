/*
 * Provides two shared instances told apart by kind. EMPTY (kind 1) hashes to 0 and prints as
 * "EmptyCoroutineContext", while DEFAULT and any other kind keep Object's identity hash and text.
 * equals is not overridden, so two instances of the same kind are still unequal.
 */
package app.lobby;

import java.io.Serializable;

public final class CoroutineContextMarker implements Serializable {
    public static final CoroutineContextMarker DEFAULT;
    public static final CoroutineContextMarker EMPTY;
    public final int kind;

    static {
        DEFAULT = new CoroutineContextMarker(0);
        EMPTY = new CoroutineContextMarker(1);
    }

    public CoroutineContextMarker(int kind) {
        this.kind = kind;
    }

    @Override
    public int hashCode() {
        switch (kind) {
            case 0:
            default:
                return super.hashCode();
            case 1:
                return 0;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
            default:
                return super.toString();
            case 1:
                return "EmptyCoroutineContext";
        }
    }
}
