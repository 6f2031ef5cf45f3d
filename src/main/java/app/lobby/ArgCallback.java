package app.lobby;

/** A one-argument callback of the message panel (messages provider, image loader, render notice). */
public interface ArgCallback {
    Object invoke(Object argument);
}
