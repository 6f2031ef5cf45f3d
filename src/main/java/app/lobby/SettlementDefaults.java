/*
 * Declares an empty final class with no members or behaviour.
 */
package app.lobby;

public final class SettlementDefaults {
}
