package app.lobby;

/** A running request that can be cancelled; its callback is then never called. */
public interface RequestHandle extends Cancellable {
}
