/*
 * Shared INSTANCE value whose toString prints kotlin.Unit.
 */
package app.lobby;

public final class UnitObject {
    public static final UnitObject INSTANCE = new UnitObject();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
