package app.lobby;

/**
 * Receives the outcome of an image pick: the picked image, or null when the pick failed or was
 * cancelled (CallbackSwitch kind 26 delivers null after an error).
 */
public interface ImageCallback {
    void deliver(Object image);
}
