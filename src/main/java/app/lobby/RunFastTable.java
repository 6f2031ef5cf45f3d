/*
 * Subclass of ValueSlotB that adds no members of its own.
 */
package app.lobby;

public final class RunFastTable extends ValueSlotB {
}
