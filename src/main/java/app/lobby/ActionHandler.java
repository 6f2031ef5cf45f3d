package app.lobby;

/** Marks a function object (lambdas, method references); it declares no members. */
public interface ActionHandler {
}
