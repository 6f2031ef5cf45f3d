package app.lobby;

/**
 * Receives content pasted or dropped into a view (ContentReceiver for text fields). The returned
 * payload is what is left unhandled, or null when everything was consumed.
 */
public interface LayoutMarker {
    ValueWrapper onReceiveContent(android.view.View view, ValueWrapper payload);
}
