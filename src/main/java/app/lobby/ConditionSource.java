/*
 * Two boolean queries that an implementer answers: ready and done.
 */
package app.lobby;

public interface ConditionSource {
   boolean isReady();

   boolean isDone();
}
