package app.lobby;

/** The point a suspended sequence builder resumes from; it is told the result of the step. */
public interface SuspendStep extends ValueSink {
}
