package app.lobby;

/**
 * A mutable boolean that lambdas share. It is a Flag, so it can be handed to code that asks for
 * one; value lives in Flag.
 */
public final class FlagState extends Flag {
}
