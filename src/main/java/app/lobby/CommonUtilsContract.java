package app.lobby;

/** A callback that combines a response and a failure into one outcome; the match calls use it. */
public interface CommonUtilsContract extends MatchCallback {
}
