package app.lobby;

/**
 * Base of RunFastTable. Holds nothing of its own: the subclass is only a separately named type.
 */
public abstract class ValueSlotB {
}
