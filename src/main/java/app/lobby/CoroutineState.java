/*
 * Three markers for a coroutine result: suspended, undecided or resumed.
 */
package app.lobby;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
