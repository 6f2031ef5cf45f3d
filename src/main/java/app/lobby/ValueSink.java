/*
 * Callback that accepts one Object value and exposes a CoroutineContextMarker through getRequest.
 */
package app.lobby;

public interface ValueSink {
    void accept(Object obj);

    CoroutineContextMarker getRequest();
}
