package app.lobby;

/**
 * The record a Play services client keeps of the calls still waiting for a result, handed to each
 * request (RemoteResultHandler.notifyListener) so it can register itself. Play services is not
 * part of this build: no call ever waits, so the record holds nothing.
 */
public final class ResultTracker {
}
