package app.lobby;

/** Image loaders for the message panel; NONE loads nothing, so messages fall back to their bundled art. */
public final class ImageLoaders {
    public static final ArgCallback NONE = url -> null;

    private ImageLoaders() {
    }
}
