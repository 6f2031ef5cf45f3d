package app.lobby;

/** What a delegating placeholder item hands its work to; it declares no members. */
public interface DelegateSource {
}
